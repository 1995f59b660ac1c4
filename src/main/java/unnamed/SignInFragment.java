package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's sign-in screen of ObBaseAudioActivity; the first commit holds none of its page. */
public class SignInFragment extends Fragment {
}
