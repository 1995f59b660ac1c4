package unnamed;

import androidx.fragment.app.Fragment;

/** The network screen of ObBaseAudioActivity; leaving it stops the picker's pending requests. */
public class NetworkFragment extends Fragment {
    public void releaseNetworkLibrary() {
        VolleySingleton.getInstance(requireContext()).getRequestQueue().cancelAll(request -> true);
    }
}
