/*
 * Desktop entry point: opens an LWJGL3 window and runs MainGame with the desktop Platform
 * implementation.
 */
package com.pelvivex.wordsearch.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pelvivex.wordsearch.MainGame;

/**
 * Starts the game in a desktop window, three quarters of the 720 x 1280 design size.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Word Search");
        // 540 = 0.75 x 720 and 960 = 0.75 x 1280, so the window keeps the 9:16 ratio.
        config.setWindowedMode(540, 960);
        new Lwjgl3Application(new MainGame(new DesktopPlatform()), config);
    }
}
