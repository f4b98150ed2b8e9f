package unnamed;

/**
 * Maps a resource id to its path and type.
 */
public abstract class Resources {
    public abstract String getResourcePath(int id);

    /**
     * The meaning of each type code is left to subclasses.
     */
    public abstract int getResourceType(int id);
}
