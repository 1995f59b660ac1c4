package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's My Downloads tab, shown as an empty page. */
public class DownloadsFragment extends Fragment {
}
