package unnamed;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.weddingcardmaker.videomaker.R;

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

    /** A screen hosted for a category hides the host's own toolbar. */
    public void hideToolbar() {
        android.view.View toolBar = baseActivity == null ? null : baseActivity.findViewById(R.id.toolBar);
        if (toolBar != null) {
            toolBar.setVisibility(android.view.View.GONE);
        }
    }
}
