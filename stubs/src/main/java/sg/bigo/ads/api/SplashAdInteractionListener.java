/*
 * Stand-in for the Bigo Ads SDK's listener of a shown splash ad.
 */
package sg.bigo.ads.api;

public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdSkipped();

    void onAdFinished();
}
