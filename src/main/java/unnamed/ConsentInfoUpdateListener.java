/*
 * Relays the consent SDK's result to AdManager: a successful update sets AdManager's
 * personalizedAds flag and then notifies the ConsentListener with that value. A failed update is
 * only logged, leaving the flag and the listener untouched.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.google.ads.consent.ConsentStatus;

/** Takes the consent answer: ads are personalized only when the user's status allows it. */
public class ConsentInfoUpdateListener implements com.google.ads.consent.ConsentInfoUpdateListener {
    private final AdManager adManager;
    private final AdManager.ConsentListener consentListener;

    public ConsentInfoUpdateListener(AdManager adManager, Activity activity, AdManager.ConsentListener consentListener) {
        this.adManager = adManager;
        this.consentListener = consentListener;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Written before the callback so the listener and any AdManager code it runs see the new
        // value; NON_PERSONALIZED and UNKNOWN both give false.
        adManager.personalizedAds = consentStatus == ConsentStatus.PERSONALIZED;
        consentListener.onConsentUpdated(adManager.personalizedAds);
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        Log.i(AdManager.TAG, "Consent update failed: " + reason);
    }
}
