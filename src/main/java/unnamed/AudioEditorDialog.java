/*
 * Shows the chosen song's title and duration with Trim and Cancel; Trim opens AdjustTimeDialog
 * over the full length, and its onTimeChanged callback comes back here. That callback runs ffmpeg
 * asynchronously to cut the picked range into a new mp3 in the configured download folder. On
 * success it passes the file path, the cut length in milliseconds and the title to the host
 * activity if that activity implements AudioPickerListener; otherwise, while the activity is
 * valid, it shows a retry toast.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.weddingcardmaker.videomaker.R;

import java.io.File;

/**
 * The editor hand-off: the song's range is picked with AdjustTimeDialog, cut with ffmpeg into the
 * download folder, and handed to the activity through returnTrimmedFile.
 */
public class AudioEditorDialog extends BaseDialogFragment implements AudioPickerListener {
    @Override
    public Dialog onCreateDialog(Context context) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(context)
                .setTitle(args.getString("FILE_TITLE"))
                .setMessage(args.getString("FILE_TIME"))
                .setPositiveButton(R.string.obaudiopicker_trim, (dialog, which) -> openAdjustTime())
                .setNegativeButton(R.string.obaudiopicker_cancel, null)
                .create();
    }

    private void openAdjustTime() {
        // FILE_TIME is the text duration, so "03:25" becomes 205000 ms; an unreadable value gives
        // 0, and the range then both starts and ends at 0.
        long duration = AudioPickerUtils.getDurationMillis(requireArguments().getString("FILE_TIME"));
        Bundle bundle = new Bundle();
        bundle.putLong("START_TIME", 0L);
        bundle.putLong("END_TIME", duration);
        bundle.putLong("END_DURATION", duration);
        AdjustTimeDialog adjustTimeDialog = new AdjustTimeDialog();
        adjustTimeDialog.setArguments(bundle);
        // This fragment is the listener, so the picked range returns to onTimeChanged below.
        adjustTimeDialog.listener = this;
        adjustTimeDialog.show(baseActivity.getSupportFragmentManager(), AdjustTimeDialog.class.getName());
    }

    @Override
    public void onTimeChanged(long start, long end) {
        String input = requireArguments().getString("FILE_URI");
        String title = requireArguments().getString("FILE_TITLE");
        // The current-time stamp in the name keeps each cut from reusing an earlier file name, and
        // -y lets ffmpeg overwrite a same-named file without prompting.
        File output = new File(AudioPickerConfig.getInstance().downloadPath, "trim_" + System.currentTimeMillis() + ".mp3");
        // Milliseconds become seconds for -ss and -to: start 15000 and end 45000 give 15.0 and
        // 45.0, and the callback reports 30000 as the trim length.
        String[] command = {"-y", "-i", input, "-ss", String.valueOf(start / 1000.0), "-to", String.valueOf(end / 1000.0), output.getPath()};
        FFmpeg.executeAsync(command, (executionId, returnCode) -> {
            if (returnCode == Config.RETURN_CODE_SUCCESS && baseActivity instanceof AudioPickerListener) {
                ((AudioPickerListener) baseActivity).returnTrimmedFile(output.getPath(), (int) (end - start), title);
            } else if (ActivityUtils.isActivityValid(baseActivity)) {
                Toast.makeText(baseActivity, R.string.obaudiopicker_please_try_again, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
