/*
 * A plain holder filled by its constructor and read through getters. Unlike name and folder,
 * levelCount has package access, so other code in the data package may read or set it directly.
 */
package com.pelvivex.wordsearch.data;

/**
 * One mode's levels: the name its preference keys use, the folder of its level files and how many
 * levels there are.
 */
public class LevelPack {
    private String name;
    private String folder;
    int levelCount;

    public LevelPack(String name, String folder, int levelCount) {
        this.name = name;
        this.folder = folder;
        this.levelCount = levelCount;
    }

    public String getFolder() {
        return folder;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public String getName() {
        return name;
    }
}
