package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/** A Glide fetcher whose data is the model itself, already at hand on this device. */
public class DataFetcherBase<T> implements DataFetcher<T> {
  private final T model;

  public DataFetcherBase(T model) {
    this.model = model;
  }

  @Override
  public void loadData(Priority priority, DataCallback<? super T> callback) {
    callback.onDataReady(model);
  }

  @Override
  public void cleanup() {
  }

  @Override
  public void cancel() {
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class<T> getDataClass() {
    return (Class<T>) model.getClass();
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
