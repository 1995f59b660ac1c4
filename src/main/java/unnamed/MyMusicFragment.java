package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's My Music tab, shown as an empty page. */
public class MyMusicFragment extends Fragment {
}
