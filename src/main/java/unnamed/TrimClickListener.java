/*
 * Click listener that forwards a tap to VideoTrimmerView.onTrimClick for the trimmer view given
 * when the listener was created.
 */
package unnamed;

import android.view.View;

import com.ui.videotrim.widget.VideoTrimmerView;

public class TrimClickListener implements View.OnClickListener {
    public final VideoTrimmerView trimmerView;

    public TrimClickListener(VideoTrimmerView trimmerView) {
        this.trimmerView = trimmerView;
    }

    @Override
    public void onClick(View v) {
        VideoTrimmerView.onTrimClick(trimmerView);
    }
}
