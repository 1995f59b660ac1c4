package unnamed;

/**
 * Single-method callback that receives a file path string as its result.
 */
public interface StringCallback {
  void onResult(String downloadFilePath);
}
