package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's trim screen of ObBaseAudioActivity, shown as an empty page. */
public class TrimFragment extends Fragment {
}
