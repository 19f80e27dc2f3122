/*
 * One notebook word with its explanation, a familiar flag and its creation time in epoch
 * milliseconds, stored as JSON inside WordList.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class WordEntry implements Json.Serializable {
    private String word;
    private String explanation;
    private boolean familiar;
    private long timeStamp;

    /**
     * Lets Json create an entry that read then fills.
     */
    public WordEntry() {
    }

    public WordEntry(String word, String explanation) {
        this.word = word;
        this.explanation = explanation;
        this.familiar = false;
        this.timeStamp = System.currentTimeMillis();
    }

    public String getExplanation() {
        return explanation;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getWord() {
        return word;
    }

    public boolean isFamiliar() {
        return familiar;
    }

    /**
     * Changing an entry held by a WordList does not mark the list dirty; markDirty does, so that
     * saveProgress writes the change.
     */
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Missing keys fall back to empty strings, false and 0, so data lacking a field still
        // loads.
        this.word = jsonData.getString("word", "");
        this.explanation = jsonData.getString("explanation", "");
        this.familiar = jsonData.getBoolean("isFamiliar", false);
        this.timeStamp = jsonData.getLong("timeStamp", 0);
    }

    @Override
    public void write(Json json) {
        json.writeValue("word", word);
        json.writeValue("explanation", explanation);
        json.writeValue("isFamiliar", familiar);
        json.writeValue("timeStamp", timeStamp);
    }
}
