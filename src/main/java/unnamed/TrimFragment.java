package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's trim screen of ObBaseAudioActivity; the first commit holds none of its page. */
public class TrimFragment extends Fragment {
}
