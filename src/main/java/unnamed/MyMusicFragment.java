package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's My Music tab; the first commit holds none of its page. */
public class MyMusicFragment extends Fragment {
}
