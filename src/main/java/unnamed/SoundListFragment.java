/*
 * Fixes the category music list to category 2, named Sound, by setting the arguments in the
 * constructor.
 */
package unnamed;

import android.os.Bundle;

/** The Sound tab: the catalog's sound-effects category. */
public class SoundListFragment extends ObCategoryMusicFragment {
    public static final int CATEGORY_ID = 2;

    public SoundListFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY_ID_PASS", CATEGORY_ID);
        bundle.putString("CATEGORY_NAME_PASS", "Sound");
        setArguments(bundle);
    }
}
