/*
 * Lets the platform report back how a rewarded video ended.
 */
package com.pelvivex.wordsearch;

/**
 * Told whether the rewarded video was watched to the end.
 */
public interface AdCallback {
    void onResult(boolean success);
}
