package unnamed;

import android.view.ViewGroup;

/** ViewGroup utilities. */
public final class ViewGroupUtils {
  /** No instances. */
  public ViewGroupUtils() {
    // The constructor is public but always throws, so instantiation fails at runtime.
    throw new AssertionError("No instances.");
  }

  /**
   * Create an observable of child events for {@code viewGroup}.
   */
  @NonNull
  @CheckResult
  public static Observable<ViewGroupHierarchyChangeEvent> childChangeEvents(@NonNull ViewGroup viewGroup) {
    // Nothing is observed until the returned Observable is subscribed.
    return Observable.create(new ViewGroupHierarchyChangeEventOnSubscribe(viewGroup));
  }
}
