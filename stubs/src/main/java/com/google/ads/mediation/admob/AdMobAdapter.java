// Stand-in for the Google Mobile Ads (AdMob) SDK (stubs/, see README): its AdMobAdapter, called members only.
package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's own AdMob mediation adapter class; apps use it only as
 * the key of a request's network extras (npa, rdp).
 */
public class AdMobAdapter {
}
