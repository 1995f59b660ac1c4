/*
 * Builds the featured list from RecentTemplateDbHelper into recentList and shows it with
 * DesignListAdapter. A tap stores the template in selectedTemplate and asks the host
 * NEWBusinessCardMainActivity for either a rewarded ad or its card-click step. gotoEditScreen
 * reads that stored template, so it does nothing until a tap has set one.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ui.activity.NEWBusinessCardMainActivity;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/**
 * The featured tab: the recently opened templates. A free template opens after the card-click ad;
 * a paid one, for a user without premium, after a rewarded ad.
 */
public class FeaturedFragment extends Fragment {
    public RecentTemplateDbHelper recentDbHelper;
    public DateRowChecker rowChecker;
    public DesignJsonModel selectedTemplate;
    public ArrayList<DesignJsonModel> recentList = new ArrayList<>();
    public RecyclerView.Adapter recentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design_list, container, false);
        recentDbHelper = new RecentTemplateDbHelper(requireContext());
        rowChecker = new DateRowChecker(requireContext());
        // The fragment and its list can outlive its view, so the list is emptied before refilling
        // to avoid duplicate rows.
        recentList.clear();
        recentList.addAll(recentDbHelper.getRecentTemplates());
        recentAdapter = new DesignListAdapter(recentList, this::onTemplateClick);
        RecyclerView list = view.findViewById(R.id.listDesigns);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(recentAdapter);
        return view;
    }

    private void onTemplateClick(DesignJsonModel template) {
        selectedTemplate = template;
        // The host must be NEWBusinessCardMainActivity; the cast fails for any other activity.
        NEWBusinessCardMainActivity activity = (NEWBusinessCardMainActivity) getActivity();
        // Only an isFree of exactly 0, for a user without a purchase, takes the rewarded path;
        // null or any other value goes straight to the card click.
        if (template.getIsFree() != null && template.getIsFree() == 0 && !PurchasePreferences.getInstance().isPurchased()) {
            activity.requestRewardedAd();
        } else {
            activity.onCardClicked();
        }
    }

    /** Opens the selected template in the editor. */
    public void gotoEditScreen() {
        DesignJsonModel template = selectedTemplate;
        // Also false while the fragment is detached, because getActivity then returns null.
        if (template != null && getActivity() instanceof NEWBusinessCardMainActivity) {
            ((NEWBusinessCardMainActivity) getActivity()).startEditActivity(0, template.getJsonId(), "",
                    template.getSampleImg(), template.getWidth(), template.getHeight(), -1,
                    template.getIsFree() != null ? template.getIsFree() : 1);
        }
    }
}
