/*
 * Seven difficulty tiers; LevelConfig gives each one a grid size and word count.
 */
package com.pelvivex.wordsearch.data;

public enum Difficulty {
    BEGINNER, EASY, FUN, MEDIUM, HARD, EXPERT, MASTER
}
