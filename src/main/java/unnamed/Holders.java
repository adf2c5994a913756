package unnamed;

/** Mutable holders for values that lambdas and anonymous classes assign or read later. */
public final class Holders {
    private Holders() {
    }

    /** One value that can be set after the holder is captured; {@code path} and {@code value} are its two uses. */
    public static final class PathHolder<T> {
        public T path;
        public T value;
    }
}
