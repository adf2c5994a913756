/*
 * Supplies a model loader whose loaded data is the model object itself. The factory returns one
 * shared loader, and the loader pairs each model with a cache key and a fetcher. The fetcher then
 * passes the model straight to the callback, and it holds no resources, so cleanup, cancel and
 * teardown do nothing.
 */
package unnamed;

/**
 * A model loader that hands back the model itself as its data.
 */
public class NullModelLoader<Model> implements ModelLoader<Model,  Model> {
  public static final NullModelLoader<?> INSTANCE = new NullModelLoader<>();

  @SuppressWarnings("unchecked")
  public static <T> NullModelLoader<T> getInstance() {
    // The cast only changes the static type, and the loader keeps no state tied to Model, so this
    // one instance serves every model type.
    return (NullModelLoader<T>) INSTANCE;
  }

  @Deprecated
  public NullModelLoader() { }

  @Override
  public ModelLoader.LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
    // The cache key is built from the model itself, so two loads match when their models are
    // equal.
    return new ModelLoader.LoadData<>(new ObjectKey(model), new ModelDataFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Every model is accepted.
    return true;
  }

  /**
   * Factory for {@link NullModelLoader}.
   */
  public static class NullModelLoaderFactory<Model> implements ModelLoaderFactory<Model,  Model> {
    public static final NullModelLoaderFactory<?> INSTANCE = new NullModelLoaderFactory<>();

    @Deprecated
    public NullModelLoaderFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> NullModelLoaderFactory<T> getInstance() {
      return (NullModelLoaderFactory<T>) INSTANCE;
    }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      return NullModelLoader.getInstance();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Hands the given model straight to the callback as the loaded data.
   */
  public static class ModelDataFetcher<Model> implements DataFetcher<Model> {
    public final Model model;

    public ModelDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Model> callback) {
      callback.onDataReady(model);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Model> getDataClass() {
      // Reports the model's runtime class, so a subclass instance reports the subclass rather than
      // a declared supertype.
      return (Class<Model>)model.getClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // The data is always reported as coming from a local source.
      return DataSource.LOCAL;
    }
  }
}
