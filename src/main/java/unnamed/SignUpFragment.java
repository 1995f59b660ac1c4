package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's sign-up screen of ObBaseAudioActivity, shown as an empty page. */
public class SignUpFragment extends Fragment {
}
