/*
 * Maps resource id 1 to a path and type 4; every other id gets a null path and type 5.
 */
package unnamed;

public final class ResourceTable extends Resources {
    public final String getResourcePath(int id) {
        switch(id) {
            case 1:
                return "/ui/survdist.bin";
            default:
                return null;
        }
    }

    public final int getResourceType(int id) {
        switch(id) {
            case 1:
                return 4;
            default:
                return 5;
        }
    }
}
