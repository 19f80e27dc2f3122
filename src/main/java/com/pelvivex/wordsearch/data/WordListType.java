/*
 * These are the word-list modes that levelData can switch between and unlock.
 */
package com.pelvivex.wordsearch.data;

public enum WordListType {
    Play,
    Gre,
    Gmat,
    Sat,
    Toelf,
    Ielts,
    Custom,
}
