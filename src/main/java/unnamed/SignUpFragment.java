package unnamed;

import androidx.fragment.app.Fragment;

/** The picker's sign-up screen of ObBaseAudioActivity; the first commit holds none of its page. */
public class SignUpFragment extends Fragment {
}
