/*
 * Ordered list of notebook entries with a dirty flag: adds and removals set it, and both reading
 * and writing JSON clear it, which GameProgress.saveProgress relies on to write the notebook only
 * after a change.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class WordList implements Json.Serializable {
    private ArrayList<WordEntry> words;
    private boolean dirty = false;

    public WordList() {
        words = new ArrayList<>();
    }

    public void addWord(WordEntry entry) {
        words.add(entry);
        dirty = true;
    }

    /**
     * For an entry changed in place, which the list cannot see.
     */
    public void markDirty() {
        dirty = true;
    }

    public WordEntry getWord(int pos) {
        return words.get(pos);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void removeWord(WordEntry entry) {
        // Removes the first entry equal to the argument; WordEntry defines no equals of its own,
        // so this matches the same object. The flag is set even when nothing was removed.
        words.remove(entry);
        dirty = true;
    }

    public int getCount() {
        return words.size();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        words.clear();
        JsonValue data = jsonData.get("data");
        for (int i = 0; i < data.size; i++) {
            WordEntry word = json.readValue(WordEntry.class, data.get(i));
            words.add(word);
        }
        dirty = false;
    }

    @Override
    public void write(Json json) {
        json.writeArrayStart("data");
        for (int i = 0; i < words.size(); i++) {
            WordEntry word = words.get(i);
            json.writeValue(word, WordEntry.class);
        }
        json.writeArrayEnd();
        // Clearing here means any serialization counts as saved.
        dirty = false;
    }
}
