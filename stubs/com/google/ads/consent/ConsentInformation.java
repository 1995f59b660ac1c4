// Stand-in for the Consent SDK (com.google.ads.consent), which no registry here serves. It answers
// as for a user outside the EEA, unless the EEA debug geography is set for a test device.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
  private static ConsentInformation instance;
  private final List<String> testDevices = new ArrayList<>();
  private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
  private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

  public static synchronized ConsentInformation getInstance(Context context) {
    if (instance == null) {
      instance = new ConsentInformation();
    }
    return instance;
  }

  public void addTestDevice(String deviceId) {
    testDevices.add(deviceId);
  }

  public void setDebugGeography(DebugGeography geography) {
    debugGeography = geography;
  }

  public boolean isRequestLocationInEeaOrUnknown() {
    return !testDevices.isEmpty() && debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
  }

  public ConsentStatus getConsentStatus() {
    return consentStatus;
  }

  /** Answers on the main thread: outside the EEA, ads may be personalized. */
  public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
        listener.onFailedToUpdateConsentInfo("No publisher id");
        return;
      }
      if (!isRequestLocationInEeaOrUnknown()) {
        consentStatus = ConsentStatus.PERSONALIZED;
      }
      listener.onConsentInfoUpdated(consentStatus);
    });
  }
}
