/*
 * Grid size and word count for one difficulty tier; the constructor takes width before height.
 */
package com.pelvivex.wordsearch.data;

public class DifficultySetting {
    public int height = 5;
    public int width = 5;
    public int wordCount = 4;

    public DifficultySetting(int width, int height, int wordCount) {
        this.width = width;
        this.height = height;
        this.wordCount = wordCount;
    }
}
