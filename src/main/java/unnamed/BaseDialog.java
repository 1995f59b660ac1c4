package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/** The base of the app's plain dialogs. */
public class BaseDialog extends Dialog {
    public BaseDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
