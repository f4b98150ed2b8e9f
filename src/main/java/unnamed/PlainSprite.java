/*
 * Empty subclass of KeyCodeMap that adds no members or behaviour.
 */
package unnamed;

public class PlainSprite extends KeyCodeMap {

    public PlainSprite() {
    }
}
