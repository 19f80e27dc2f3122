/*
 * Runs the game. create() loads the shared assets and pushes the main menu, and the screen methods
 * keep a stack in step with the screen libGDX shows. pushScreen, popScreen and replaceScreen
 * change the top and dispose only the screen that leaves the stack. The remaining methods forward
 * to the Platform given at construction.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.pelvivex.wordsearch.screens.MainMenuScreen;

import java.util.Stack;

/**
 * Keeps the screens as a stack: back pops to the screen below, and a replaced screen is disposed.
 * Platform calls go to the Platform the launcher hands in.
 */
public class MainGame extends Game {
    private final Platform platform;
    private final Stack<Screen> screens = new Stack<>();

    public MainGame(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        Assets.load();
        pushScreen(new MainMenuScreen(this));
    }

    public Platform getPlatform() {
        return platform;
    }

    public void pushScreen(Screen screen) {
        screens.push(screen);
        setScreen(screen);
    }

    /**
     * Needs at least two screens on the stack, since peek after the pop needs one left below. The
     * old top is disposed only after setScreen has hidden it, so hide() runs before dispose().
     */
    public void popScreen() {
        Screen top = screens.pop();
        setScreen(screens.peek());
        top.dispose();
    }

    /**
     * Swaps the top screen so the stack depth stays the same, and back from the new screen returns
     * to what lay under the old one.
     */
    public void replaceScreen(Screen screen) {
        Screen top = screens.pop();
        pushScreen(screen);
        top.dispose();
    }

    /**
     * The like button: asks the app store for a rating.
     */
    public void rate() {
        platform.rate();
    }

    /**
     * The share button.
     */
    public void share() {
        platform.share();
    }

    /**
     * After a finished level, for a player who is not PRO: the interstitial ad.
     */
    public void showInterstitial() {
        platform.showInterstitial();
    }

    /**
     * The rewarded video; the callback hears whether it was watched.
     */
    public void requestAd(AdCallback callback) {
        platform.showRewardedVideo(callback);
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first. Then every stacked screen is disposed, top
        // first, and the shared skin last, after nothing uses it.
        super.dispose();
        while (!screens.isEmpty()) {
            screens.pop().dispose();
        }
        Assets.skin.dispose();
    }
}
