package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The Recording tab: the saved recordings, newest first. */
public class RecordingFragment extends Fragment implements RecordingRefreshCallback {
    public final List<Recording> recordings = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Recording recording = recordings.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(recording.getTitle());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(recording.getDuration());
            }

            @Override
            public int getItemCount() {
                return recordings.size();
            }
        };
        list.setAdapter(mAdapter);
        loadRecordings();
        return list;
    }

    public void loadRecordings() {
        recordings.clear();
        recordings.addAll(new RecordingDao(requireContext()).getAllRecordings());
    }
}
