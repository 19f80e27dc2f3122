/*
 * A word placed on the puzzle grid, with the cells at its two ends, an optional explanation and a
 * found flag. The found flag is written to and read back from libGDX JSON under fixed keys, so it
 * survives a save. matchesCoordinates both tests a selection and records the result in found.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PlacedWord implements Json.Serializable {
    private String word, explanation;
    private int startX, startY, endX, endY;
    boolean found;

    /**
     * The coordinates come as both x values and then both y values, not as start point and then
     * end point, so callers must keep this order.
     */
    public PlacedWord(String word, String explanation, int startX, int endX, int startY, int endY) {
        this.word = word;
        this.explanation = explanation;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.found = false;
    }

    /**
     * This uses the same x-pair then y-pair order as the constructor. It overwrites found on every
     * call, so a selection that does not match sets a found word back to false.
     */
    public boolean matchesCoordinates(int startX, int endX, int startY, int endY) {
        this.found = this.startX == startX && this.endX == endX && this.startY == startY && this.endY == endY;
        return found;
    }

    /**
     * libGDX Json calls this no-argument constructor when it deserializes, and then fills the
     * fields through read.
     */
    public PlacedWord() {

    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public String getExplanation() {
        return explanation;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public String getWord() {
        return word;
    }

    public boolean hasExplanation() {
        // An explanation made only of whitespace counts as having none.
        return !explanation.trim().isEmpty();
    }

    public boolean isFound() {
        return found;
    }

    public void setFound(boolean found) {
        this.found = found;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        word = jsonData.getString("word");
        // The "exp" key is optional. When it is missing the explanation becomes empty, so
        // hasExplanation returns false.
        explanation = jsonData.getString("exp", "");
        startX = jsonData.getInt("startX");
        startY = jsonData.getInt("startY");
        endX = jsonData.getInt("endX");
        endY = jsonData.getInt("endY");
        found = jsonData.getBoolean("isFound");

    }

    @Override
    public void write(Json json) {
        json.writeValue("word", word);
        json.writeValue("startX", startX);
        json.writeValue("startY", startY);
        json.writeValue("endX", endX);
        json.writeValue("endY", endY);
        json.writeValue("isFound", found);
        json.writeValue("exp", explanation);
    }
}
