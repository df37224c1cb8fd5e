/*
 * Groups feed-ad callback interfaces; InteractionListener reports a click on the ad.
 */
package listener;

public interface FeedAd {
    interface InteractionListener {
        void onAdClicked();
    }
}
