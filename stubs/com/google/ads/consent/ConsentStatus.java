// Stand-in for the Google ads consent SDK (consent-library), which no registry reachable here serves.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
