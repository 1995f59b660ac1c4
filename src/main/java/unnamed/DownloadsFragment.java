package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's My Downloads tab; the first commit holds none of its page. */
public class DownloadsFragment extends Fragment {
}
