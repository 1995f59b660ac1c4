package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's sign-in screen of ObBaseAudioActivity, shown as an empty page. */
public class SignInFragment extends Fragment {
}
