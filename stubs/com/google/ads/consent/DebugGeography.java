// Stand-in for the Consent SDK (com.google.ads.consent), which no registry here serves.
package com.google.ads.consent;

public enum DebugGeography {
  DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
