/*
 * Singleton that picks Play's immediate or flexible in-app update from version codes the caller
 * sets in its public fields, then starts that flow. checkForUpdate must run first: it stores the
 * activity and request code, creates the AppUpdateManager and, for a flexible update, listens for
 * the download to finish. resumeUpdate, called on return to the screen, reuses that manager, and
 * both paths end in onUpdateDownloaded, which installs the update.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play's in-app update: an immediate update when the store's version reaches the forced version
 * code, a flexible one when it reaches the recommended code.
 */
public class InAppUpdateManager {
    private static final String TAG = "ObInAppUpdateConfgMngr";
    public static final int REQUEST_CODE = 1211;
    private static InAppUpdateManager instance;

    /** The screen that started the check; the update flow's result comes back to it. */
    public interface Listener {
    }

    public int currentVersionCode;
    public int forceUpdateVersionCode;
    public int recommendedUpdateVersionCode;
    public boolean isInAppUpdateEnabled;
    public String updateDownloadedMessage = "";
    public Listener listener;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;
    /** 0 flexible, 1 immediate (AppUpdateType). */
    public int appUpdateType = -1;
    private Activity activity;
    private int requestCode;

    public static InAppUpdateManager getInstance() {
        if (instance == null) {
            instance = new InAppUpdateManager();
        }
        return instance;
    }

    public void checkForUpdate(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        // The activity and request code are kept even when disabled, but no manager is created, so
        // resumeUpdate then does nothing.
        if (!isInAppUpdateEnabled) {
            return;
        }
        // The forced code is checked first, so it wins: with current 10, force 12 and recommended
        // 11 the type is immediate; with force 9 and recommended 11 it is flexible; with both at
        // most 10 it is -1 and no flow starts.
        if (forceUpdateVersionCode > currentVersionCode) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        } else if (recommendedUpdateVersionCode > currentVersionCode) {
            appUpdateType = AppUpdateType.FLEXIBLE;
        } else {
            appUpdateType = -1;
        }
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        if (appUpdateType == AppUpdateType.FLEXIBLE) {
            // Only the flexible flow downloads in the background, so only it needs this listener
            // to learn when the download is done.
            installStateListener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    onUpdateDownloaded();
                }
            };
            appUpdateManager.registerListener(installStateListener);
        }
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // All three must hold: a type was chosen, Play has an update, and Play allows
                    // that type for it.
                    if (appUpdateType != -1 && info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(appUpdateType)) {
                        startUpdate(info);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "checkForUpdate failed: " + e.getMessage()));
    }

    /** On return to the screen: an immediate update in progress is resumed, a downloaded one installed. */
    public void resumeUpdate() {
        if (appUpdateManager == null) {
            return;
        }
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // A flexible update that finished downloading while the app was away is
                    // installed now; an immediate one that Play reports as still in progress has
                    // its flow shown again.
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        onUpdateDownloaded();
                    } else if (appUpdateType == AppUpdateType.IMMEDIATE
                            && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startUpdate(info);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "resumeUpdate failed: " + e.getMessage()));
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            // Failures to launch the flow, such as an IntentSender error, are only logged.
            appUpdateManager.startUpdateFlowForResult(info, appUpdateType, activity, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startUpdateFlowForResult failed", e);
        }
    }

    private void onUpdateDownloaded() {
        if (ActivityUtils.isActivityValid(activity)) {
            Toast.makeText(activity, updateDownloadedMessage, Toast.LENGTH_LONG).show();
        }
        // completeUpdate installs the update and restarts the app, so it runs even when the toast
        // is skipped.
        appUpdateManager.completeUpdate();
    }
}
