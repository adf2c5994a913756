/*
 * Implements Marker with no members, giving an empty instance of that type.
 */
package unnamed;

public final class EmptyImpl implements Marker {
}
