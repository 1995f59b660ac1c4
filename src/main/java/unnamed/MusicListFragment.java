/*
 * In its constructor it fills its own arguments with category id 1 and the name Music, so every
 * instance carries the same category.
 */
package unnamed;

import android.os.Bundle;

/** The Music tab: the catalog's music category. */
public class MusicListFragment extends ObCategoryMusicFragment {
    public static final int CATEGORY_ID = 1;

    public MusicListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID_PASS", CATEGORY_ID);
        bundle.putString("CATEGORY_NAME_PASS", "Music");
        setArguments(bundle);
    }
}
