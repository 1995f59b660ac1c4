/*
 * Returning true from onTouch marks each event as handled, so the view it is set on never runs its
 * own touch handling. The VideoTrimmerView argument is not kept.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ui.videotrim.widget.VideoTrimmerView;

// Swallows every touch event.
public class ConsumeTouchListener implements View.OnTouchListener {

  public ConsumeTouchListener(VideoTrimmerView videoTrimmerView) {

  }


  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }

}
