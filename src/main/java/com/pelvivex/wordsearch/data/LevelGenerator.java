/*
 * Runs inside a headless libGDX application, so file handles work without a window, and exits when
 * done. For each mode it seeds the shared random generator, reads the mode's word list, and for
 * every level index builds a Puzzle from randomly drawn words and writes it as JSON. makePuzzle
 * keeps drawing new word sets until the Puzzle constructor accepts one, so every written level
 * holds a complete placement.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

/**
 * Build step: writes every level file of every mode, folder/level-n.txt, from the mode's word list
 * (one "word" or "word|explanation" a line). Level n gets the size and word count of tier
 * getTier(n % getTierCount()). Arguments: the word list folder and the output folder.
 */
public class LevelGenerator {

    public static void main(final String[] args) {
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                Gdx.app.setLogLevel(Application.LOG_ERROR);
                LevelConfig config = LevelConfig.getInstance();
                for (WordListType mode : WordListType.values()) {
                    LevelPack pack = config.modeInfo.get(mode);
                    FileHandle folder = Gdx.files.absolute(args[1]).child(pack.getFolder());
                    // Custom has no level files; a mode whose last file exists is already built.
                    if (mode != WordListType.Custom && !folder.child("level-" + (pack.getLevelCount() - 1) + ".txt").exists()) {
                        // A fixed seed per mode, so every build makes the same levels.
                        MathUtils.random.setSeed(pack.getName().hashCode());
                        // The whole list is read into memory and split on newline only; a trailing
                        // carriage return on a line is removed later by trim().
                        String[] lines = Gdx.files.absolute(args[0]).child(pack.getName() + ".txt").readString("UTF-8").split("\n");
                        for (int n = 0; n < pack.getLevelCount(); n++) {
                            // The tier repeats with the level index. If getTierCount() is 4,
                            // levels 3, 7 and 11 all use getTier(3) and share its grid size and
                            // word count.
                            DifficultySetting setting = config.tierSettings.get(config.getTier(n % config.getTierCount()));
                            // A new Json per file; passing false to writeString overwrites any
                            // file already there instead of appending.
                            folder.child("level-" + n + ".txt").writeString(new Json().toJson(makePuzzle(setting, lines)), false, "UTF-8");
                        }
                    }
                }
                // Without this the headless application's loop keeps running after the files are
                // written.
                Gdx.app.exit();
            }
        });
    }

    /**
     * Draws distinct words shorter than the grid's smaller side (full-length words rarely all fit)
     * until Puzzle manages to place them all.
     */
    private static Puzzle makePuzzle(DifficultySetting setting, String[] lines) {
        // For a 10 x 12 grid maxLength is 9, so only words of 2 to 9 letters are drawn.
        int maxLength = Math.min(setting.width, setting.height) - 1;
        while (true) {
            ArrayList<String> words = new ArrayList<>();
            ArrayList<String> definitions = new ArrayList<>();
            // Needs at least wordCount distinct words of acceptable length in the list, or this
            // loop does not finish.
            while (words.size() < setting.wordCount) {
                // A split limit of 2 keeps any further bars inside the explanation, and a line
                // without a bar gives a one-element array and an empty explanation.
                String[] entry = lines[MathUtils.random(lines.length - 1)].trim().split("\\|", 2);
                // A repeated word is skipped rather than counted, which keeps words and
                // definitions the same length and index-aligned.
                if (entry[0].length() >= 2 && entry[0].length() <= maxLength && !words.contains(entry[0])) {
                    words.add(entry[0]);
                    definitions.add(entry.length > 1 ? entry[1] : "");
                }
            }
            try {
                // Parallel arrays: definitions[i] belongs to words[i].
                return new Puzzle(setting.width, setting.height, words.toArray(new String[0]), definitions.toArray(new String[0]));
            } catch (Exception e) {
                // Some word found no spot; try again with other words.
            }
        }
    }
}
