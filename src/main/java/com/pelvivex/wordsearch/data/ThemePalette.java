/*
 * Picks a colour scheme for one of two styles and derives a ring of twelve translucent hues from
 * the primary colour, stepped through with advanceHue and resetHue. Blue is the default style.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.graphics.Color;

public class ThemePalette {
    enum ThemeStyle {
        Magenta,
        Blue,
    }

    private Color primaryColor;
    private Color cellColor;
    private Color gridColor;
    private Color selectedColor;
    private Color letterColor;
    private Color accentColor;
    private Color highlightColor;
    /**
     * advanceHue wraps hueIndex, so it stays below hueCount.
     */
    private Color[] hues;
    private int hueIndex = 0;
    private final int hueCount = 12;

    public ThemePalette() {
        this(ThemeStyle.Blue);
    }

    public ThemePalette(ThemeStyle style) {
        // Base colours are set before the switch; each style then replaces them.
        hues = new Color[hueCount];
        primaryColor = Color.BLUE;
        cellColor = Color.WHITE;
        gridColor = Color.DARK_GRAY;
        selectedColor = Color.WHITE;
        letterColor = Color.BLACK;
        // Magenta serves as accent and highlight only until the chosen style overwrites them.
        highlightColor = accentColor = Color.MAGENTA;
        switch (style) {
            case Blue:
                primaryColor = new Color(0x0e8ae0ff);
                cellColor = new Color(0xf0f0f0ff);
                gridColor = new Color(0x122230ff);
                selectedColor = Color.WHITE;
                letterColor = new Color(0x0c1720ff);
                accentColor = primaryColor;
                highlightColor = new Color(0xbe2498ff);
                break;
            case Magenta:
                primaryColor = new Color(0x9a21cbff);
                cellColor = new Color(0xf0f0f0ff);
                gridColor = new Color(0x31183bff);
                selectedColor = Color.WHITE;
                letterColor = new Color(0x200e27ff);
                accentColor = new Color(0xdc9600ff);
                highlightColor = primaryColor;
                break;
        }
        // Each step adds 360 / 12 = 30 degrees to the primary's hue and keeps its saturation and
        // value, so hues[11] is a full turn back at the primary's hue; alpha 0.8 makes each one
        // translucent.
        float[] hsv = { 0, 0, 0 };
        primaryColor.toHsv(hsv);
        for (int i = 0; i < hueCount; i++) {
            hsv[0] += 360 / hueCount;
            if (hsv[0] > 360) {
                hsv[0] -= 360;
            }
            hues[i] = new Color();
            hues[i].fromHsv(hsv);
            hues[i].a = 0.8f;
        }
    }

    public Color getLetterColor() {
        return letterColor;
    }

    public Color getPrimaryColor() {
        return primaryColor;
    }

    public Color getGridColor() {
        return gridColor;
    }

    public Color getAccentColor() {
        return accentColor;
    }

    public Color getCurrentHue() {
        return hues[hueIndex];
    }

    public void advanceHue() {
        // After index 11 comes 0.
        hueIndex = (hueIndex + 1) % hueCount;
    }

    public void resetHue() {
        hueIndex = 0;
    }
}
