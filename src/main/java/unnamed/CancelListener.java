/*
 * Logs each cancel and hands it to ObCategoryMusicFragment.handleCancel with the fragment given at
 * construction.
 */
package unnamed;

import android.util.Log;

public class CancelListener implements CancelCallback {
  public final ObCategoryMusicFragment fragment;

  public CancelListener(ObCategoryMusicFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCancel() {
    Log.i("ObMusicListFragment", "Cancel");
    ObCategoryMusicFragment.handleCancel(fragment);
  }
}
