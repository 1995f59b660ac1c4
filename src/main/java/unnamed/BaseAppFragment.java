/*
 * Base fragment for screens hosted by BaseFragmentActivity: onAttach keeps the host, and the
 * toolbar helpers change the host's title or hide its toolbar, but only while a host is kept.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ui.activity.BaseFragmentActivity;

/** A screen shown in BaseFragmentActivity: it reaches the host's toolbar. */
public class BaseAppFragment extends Fragment {
    public BaseFragmentActivity baseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        baseActivity = (BaseFragmentActivity) getActivity();
    }

    public void setToolbarTitle(int titleRes) {
        if (baseActivity != null) {
            baseActivity.toolbarTitle.setText(titleRes);
        }
    }

    public void hideToolbar() {
        if (baseActivity != null) {
            baseActivity.toolbar.setVisibility(View.GONE);
        }
    }
}
