/*
 * Declares a final class that adds no members to its superclass s82.
 */
package unnamed;

public final class BaseAdapterImpl extends s82 {
}
