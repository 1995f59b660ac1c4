package unnamed;

import com.ui.activity.NEWBusinessCardMainActivity;

/** A template tab was chosen: the header opens so its carousel shows again. */
public final class TabSelectionHelper {
    private TabSelectionHelper() {
    }

    public static void handleTabSelected(NEWBusinessCardMainActivity activity) {
        if (activity.appBarLayout != null) {
            activity.appBarLayout.setExpanded(true, true);
        }
    }
}
