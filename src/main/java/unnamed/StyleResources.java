package unnamed;

import com.weddingcardmaker.videomaker.R;

/** The app's style resources under the names the audio picker uses. */
public final class StyleResources {
    public static final int AlertDialogStyle = R.style.AlertDialogStyle;
    public static final int ObAudiopicker_AppCompatAlertDialogStyle = R.style.ObAudiopicker_AppCompatAlertDialogStyle;
    public static final int ObAudiopicker_RoundedProgressDialog = R.style.ObAudiopicker_RoundedProgressDialog;
}
