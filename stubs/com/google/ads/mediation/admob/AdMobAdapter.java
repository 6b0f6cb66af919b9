// Stand-in for Google Mobile Ads (play-services-ads), which no registry reachable here serves.
// Only its class is used, as the key of the "npa" extras bundle of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
