/*
 * Builds the Recording tab in code: a CaptureLayout record bar that reports to this fragment as
 * its RecordListener, above a RecyclerView whose two-line rows show each recording's title and
 * duration. The recordings list is the adapter's data and is refilled from RecordingDao.
 * onRecordStart makes a timestamped file in app storage and starts a MediaRecorder on it.
 * onRecordStop and onRecordCancel both go through stopRecorder, which shares the recorder and
 * recordingFile fields with them. A stop that succeeds passes the file's path and length to
 * BottomDialogPlayFragment.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cjt2325.cameralibrary.CaptureLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Recording tab: the record bar above the saved recordings, newest first. A recording is made
 * from the microphone into an AMR-NB file and handed to the play sheet, which saves it.
 */
public class RecordingFragment extends Fragment implements RecordingRefreshCallback, RecordListener {
    private static final String TAG = "RecordingFragment";
    /**
     * The adapter reads this very list object, so it is refilled in place rather than replaced.
     */
    public final List<Recording> recordings = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /** The microphone's recorder while a recording runs, and the file it writes. */
    public MediaRecorder recorder;
    public File recordingFile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        CaptureLayout captureLayout = new CaptureLayout(inflater.getContext());
        // Registers this fragment so the bar's record events reach the RecordListener methods
        // below.
        captureLayout.recordListener = this;
        root.addView(captureLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        // A height of 0 with weight 1 lets the list take all the height left under the record bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The list is filled before the view is returned, so the first layout already has the
        // rows.
        loadRecordings();
        return root;
    }

    public void loadRecordings() {
        // Clears and re-adds into the same list the adapter holds. This method does not notify the
        // adapter, so a later reload must notify mAdapter itself.
        recordings.clear();
        recordings.addAll(new RecordingDao(requireContext()).getAllRecordings());
    }

    /** Records the microphone, once the user has allowed it; until then it asks. */
    @Override
    public void onRecordStart(long time) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Requests the permission with code 1 and returns without recording. Nothing here
            // starts recording once the user answers, so they must press again.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        recordingFile = new File(requireContext().getFilesDir(),
                "Recording_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and file,
            // then prepare, then start. Calls out of order throw IllegalStateException, which the
            // catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordingFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "onRecordStart: " + e);
            // A failed setup goes through the cancel path, so the recorder is released and the
            // partial file deleted.
            onRecordCancel();
        }
    }

    /** Ends the recording and opens the play sheet on it, which saves it into this list. */
    @Override
    public void onRecordStop(long time) {
        // Nothing is handed on when no recorder was running or the stop failed.
        if (!stopRecorder()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The play sheet reads these keys: the file path, the recorded length, and flags marking
        // the audio as a new recording with trimming enabled.
        bundle.putString("FILE_URI", recordingFile.getPath());
        bundle.putLong("RECORD_AUDIO_TIME", time);
        bundle.putBoolean("RECORD_AUDIO_ADD", true);
        bundle.putBoolean("TRIMMER_ENABLE", true);
        bundle.putBoolean("IS_COME_FROM_RECORD", true);
        BottomDialogPlayFragment sheet = new BottomDialogPlayFragment();
        sheet.setArguments(bundle);
        AudioPickerHostFragment host = new AudioPickerHostFragment();
        // This fragment goes to the host as its RecordingRefreshCallback, and the host is the
        // sheet's listener, so the sheet's results reach this screen through the host.
        host.recordingCallback = this;
        sheet.fragmentListener = host;
        sheet.show(requireActivity().getSupportFragmentManager(), BottomDialogPlayFragment.class.getName());
    }

    @Override
    public void onRecordCancel() {
        // The stop result is ignored here, because the file is deleted either way.
        stopRecorder();
        if (recordingFile != null) {
            recordingFile.delete();
        }
    }

    /** Stops and releases the recorder; false when nothing was recorded. */
    private boolean stopRecorder() {
        // No recorder exists when the start was refused for permission or the recording has
        // already been stopped.
        if (recorder == null) {
            return false;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured.
            recorder.stop();
            return true;
        } catch (RuntimeException e) {
            // A recording stopped before any sound was written leaves no usable file.
            Log.e(TAG, "stopRecorder: " + e);
            recordingFile.delete();
            return false;
        } finally {
            // The finally block runs on both paths, so the recorder is always freed and the next
            // start builds a new one.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * The bar's finish, prepare and zoom events need no work on this screen.
     */
    @Override
    public void onRecordFinish() {
    }

    @Override
    public void onRecordPrepare() {
    }

    @Override
    public void onZoom(float scale) {
    }
}
