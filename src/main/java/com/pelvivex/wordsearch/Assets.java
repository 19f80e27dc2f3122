/*
 * Static, process-wide state that every screen reads: the portrait design size, the UI skin, the
 * colour palette and the player's saved progress.
 */
package com.pelvivex.wordsearch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pelvivex.wordsearch.data.GameProgress;
import com.pelvivex.wordsearch.data.ThemePalette;

/**
 * Shared skin, colours and player progress. load() runs once the libGDX application is up,
 * because GameProgress reads Preferences.
 */
public class Assets {
    /**
     * The design size every stage uses; the layout is portrait.
     */
    public static final int screenWidth = 720;
    public static final int screenHeight = 1280;
    public static Skin skin;
    public static ThemePalette settings;
    public static GameProgress levelData;

    /**
     * Must run before any screen is built, because the three fields stay null until then; a second
     * call would replace all three objects with new ones.
     */
    public static void load() {
        skin = new Skin(Gdx.files.internal("skin/uiskin.json"));
        settings = new ThemePalette();
        levelData = new GameProgress();
    }
}
