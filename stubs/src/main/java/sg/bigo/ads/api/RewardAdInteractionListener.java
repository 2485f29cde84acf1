/*
 * Stand-in for the Bigo Ads SDK's listener of a shown rewarded video.
 */
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
