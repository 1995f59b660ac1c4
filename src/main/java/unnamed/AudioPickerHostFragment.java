package unnamed;

import androidx.fragment.app.Fragment;

/** Hosts the recording screen so that the play sheet can refresh it after a save. */
public class AudioPickerHostFragment extends Fragment implements FragmentCallbackProvider {
    public RecordingRefreshCallback recordingCallback;
}
