package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.MoreAppManager;

/**
 * The app's start command, not a test (surefire runs it only when named): it starts the stand-in
 * server before the application is created, waits until the application's own more-apps request
 * has been answered and saved (as on a phone where the app had been opened before), gives the device its decoders (Robolectric's MediaCodec shadows), launches the launcher activity or -Dactivity=CLASS with -Dextras="key=s:text;key=i:1;
 * key=b:true", lets the main looper run, brings the view named by -Dshow=ID on screen (or -Dtap=ID, and
 * taps it), prints the texts on screen and writes -Dscreenshot
 * (default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @BeforeClass
  public static void startServer() throws Exception {
    AppTestSupport.startServer();
  }

  @Test
  public void start() throws Exception {
    AppTestSupport.installDecoders();
    AppTestSupport.idleUntil(() -> !MoreAppManager.getInstance().getAdvertiseApps().isEmpty(), 5000);

    String name = System.getProperty("activity", "");
    Intent intent = name.isEmpty()
        ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
        : new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
    for (String extra : System.getProperty("extras", "").split(";")) {
      if (extra.isEmpty()) {
        continue;
      }
      String key = extra.substring(0, extra.indexOf('='));
      String type = extra.substring(extra.indexOf('=') + 1, extra.indexOf('=') + 2);
      String value = extra.substring(extra.indexOf('=') + 3);
      if (type.equals("i")) {
        intent.putExtra(key, Integer.parseInt(value));
      } else if (type.equals("b")) {
        intent.putExtra(key, Boolean.parseBoolean(value));
      } else {
        intent.putExtra(key, value);
      }
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    AppTestSupport.idleUntil(() -> false, 3000);
    for (String key : new String[] {"show", "tap"}) {
      String id = System.getProperty(key, "");
      if (!id.isEmpty()) {
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (key.equals("tap")) {
          view.performClick();
        }
        AppTestSupport.idleUntil(() -> false, 1000);
      }
    }

    System.out.println("== " + cls.getName());
    printTexts(activity.getWindow().getDecorView());
    Dialog dialog = ShadowDialog.getLatestDialog();
    View shot = activity.getWindow().getDecorView();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog");
      printTexts(dialog.getWindow().getDecorView());
    }
    Bitmap bitmap = Bitmap.createBitmap(shot.getWidth(), shot.getHeight(), Bitmap.Config.ARGB_8888);
    shot.draw(new Canvas(bitmap));
    File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("== screenshot " + out.getAbsolutePath());
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    } else if (view.getContentDescription() != null) {
      System.out.println("[" + view.getContentDescription() + "]");
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
