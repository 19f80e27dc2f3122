package com.pelvivex.wordsearch.desktop;

import com.badlogic.gdx.Gdx;
import com.pelvivex.wordsearch.AdCallback;
import com.pelvivex.wordsearch.Platform;

/**
 * Stand-in for the phone's app store, share sheet, ad network and billing, none of which the
 * desktop has. Rating, sharing and the interstitial are only logged; the rewarded video counts as
 * watched and billing answers unpaid, unless a test's own call sets otherwise.
 */
public class DesktopPlatform implements Platform {
    private boolean videoWatched = true;
    private boolean paid = false;

    public void setVideoWatched(boolean videoWatched) {
        this.videoWatched = videoWatched;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void rate() {
        Gdx.app.log("platform", "rate requested");
    }

    @Override
    public void share() {
        Gdx.app.log("platform", "share requested");
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log("platform", "interstitial requested");
    }

    @Override
    public void showRewardedVideo(AdCallback callback) {
        Gdx.app.log("platform", "rewarded video requested");
        callback.onResult(videoWatched);
    }

    @Override
    public boolean purchasePro() {
        Gdx.app.log("platform", "PRO purchase requested, paid: " + paid);
        return paid;
    }
}
