package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's drawable resources under the names the audio picker uses. */
public final class DrawableResources {
    public static final int obaudiopicker_ic_back_white = R.drawable.obaudiopicker_ic_back_white;
    public static final int obaudiopicker_ic_download = R.drawable.obaudiopicker_ic_download;
}
