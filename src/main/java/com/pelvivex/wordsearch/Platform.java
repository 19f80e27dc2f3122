/*
 * MainGame forwards its rate, share and ad requests here, and the purchase screen calls
 * purchasePro directly.
 */
package com.pelvivex.wordsearch;

/**
 * The services of the device the game runs on: app store rating, sharing, ads and billing. The
 * launcher hands one to MainGame.
 */
public interface Platform {
    void rate();

    void share();

    void showInterstitial();

    void showRewardedVideo(AdCallback callback);

    /**
     * Asks billing for the PRO feature; true when it was paid.
     */
    boolean purchasePro();
}
