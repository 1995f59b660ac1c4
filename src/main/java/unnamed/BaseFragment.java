package unnamed;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The base of the app's fragments: shown in a container it is a plain fragment, shown with show()
 * it is a dialog. It keeps the activity it is attached to.
 */
public class BaseFragment extends DialogFragment {
    public FragmentActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = getActivity();
    }
}
