/*
 * Lists the user's saved designs from the content provider and hands a tapped one to the hosting
 * activity. onCreateView builds the adapter over the designs list. onResume refills that list by
 * querying MY_DESIGN_URI newest first, parsing each row's json_data with Gson and storing the row
 * id on the model. A tap stores the design in selectedDesign and calls the activity's
 * onCardClicked. gotoEditScreen later reads selectedDesign to start the editor with the design's
 * JSON, size and id.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;
import com.ui.activity.NEWBusinessCardMainActivity;
import com.weddingcardmaker.videomaker.R;

import java.util.ArrayList;

/** The My Designs tab: the user's saved designs, newest first; a tap reopens one in the editor. */
public class MyDesignFragment extends Fragment {
    /**
     * Final and refilled in place by onResume, so the list object passed to the adapter stays the
     * same one.
     */
    public final ArrayList<DesignJsonModel> designs = new ArrayList<>();
    public DesignJsonModel selectedDesign;
    private DesignListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_design_list, container, false);
        adapter = new DesignListAdapter(designs, design -> {
            selectedDesign = design;
            ((NEWBusinessCardMainActivity) requireActivity()).onCardClicked();
        });
        RecyclerView list = view.findViewById(R.id.listDesigns);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return view;
    }

    /** The list is read again each time the tab comes back. */
    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while no adapter exists; the notifyDataSetChanged call at the end would
        // otherwise throw.
        if (adapter == null) {
            return;
        }
        designs.clear();
        Cursor cursor = requireContext().getContentResolver().query(BusinessCardContentProvider.MY_DESIGN_URI, null,
                null, null, "updated_time DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The row id becomes the model's re-edit id, which gotoEditScreen passes on to the
                // editor.
                DesignJsonModel design = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json_data")), DesignJsonModel.class);
                design.setReEdit_Id(cursor.getInt(cursor.getColumnIndex("id")));
                designs.add(design);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the selected design in the editor to edit it again. */
    public void gotoEditScreen() {
        DesignJsonModel design = selectedDesign;
        // Does nothing when no design was tapped or the host is not the main activity; isFree
        // falls back to 1 when the model has none.
        if (design != null && getActivity() instanceof NEWBusinessCardMainActivity) {
            ((NEWBusinessCardMainActivity) getActivity()).startEditActivity(0, 0, new Gson().toJson(design),
                    design.getSampleImg(), design.getWidth(), design.getHeight(), design.getReEdit_Id(),
                    design.getIsFree() != null ? design.getIsFree() : 1);
        }
    }
}
