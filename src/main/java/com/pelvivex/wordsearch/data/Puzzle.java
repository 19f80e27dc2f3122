/*
 * Builds a random word-search grid, places the given words longest first along straight or
 * diagonal lines and fills the other cells with random letters, then tracks which placed words are
 * found and how long play has taken. Only the placed words, the grid and the times are saved:
 * write and read store targets and a flattened letter string, not the word and definition lists.
 * The empty constructor lets Json create an instance that read then fills.
 */
package com.pelvivex.wordsearch.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class Puzzle implements Json.Serializable {
    /**
     * Used when no words are given; placeWords sorts these shared arrays in place, so their order
     * changes after the first such puzzle.
     */
    private static String[] defaultWords = new String[]{"CAT", "DOG", "SHEEP", "BULL", "OCTOPUS", "HEN"};
    private static String[] defaultDefinitions = new String[]{"", "", "", "", "", ""};
    private ArrayList<PlacedWord> targets = new ArrayList<>();
    private int bestSeconds = 0;
    private int currentSeconds = 0;
    private String[] words;
    private String[] definitions;
    /**
     * Indexed [x][y] with x below width and y below height; each cell holds one letter.
     */
    private String[][] grid;
    private int width;
    private int height;

    public Puzzle() {
    }

    public Puzzle(int width, int height, String[] words, String[] definitions) throws Exception {
        this.width = width;
        this.height = height;
        grid = new String[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // Every cell starts as a random uppercase letter from A to Z; placed words
                // overwrite some of them.
                char letter = (char) (MathUtils.random(0, 25) + 65);
                grid[i][j] = letter + "";
            }
        }
        // The caller's arrays are used directly: words are uppercased in place here and both
        // arrays are reordered by placeWords; definitions must be at least as long as words.
        if (words != null) {
            this.words = words;
            this.definitions = definitions;
            for (int i = 0; i < this.words.length; i++) {
                this.words[i] = this.words[i].toUpperCase();
            }
        } else {
            this.words = defaultWords;
            this.definitions = defaultDefinitions;
        }

        // Any word that finds no spot within the attempt limit makes the whole construction fail.
        if (!placeWords()) {
            throw new Exception("fill failed.");
        }
        for (PlacedWord t : targets) {
            Gdx.app.log(t.getWord(), t.getExplanation() + t.getStartX() + "," + t.getEndX() + "," + t.getStartY() + "," + t.getEndY());
        }
    }

    private boolean placeWords() {
        boolean[][] filled = new boolean[width][height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                filled[x][y] = false;
            }
        }
        // The map lets definitions follow their words through the sort; a repeated word keeps the
        // definition listed last.
        Map<String, String> wordMap = new HashMap<String, String>();
        for (int i = 0; i < words.length; i++) {
            wordMap.put(words[i], definitions[i]);
        }
        // Longest first, so the words with the fewest valid starts meet an emptier grid.
        Arrays.sort(words, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return -o1.length() + o2.length();
            }
        });
        for (int i = 0; i < words.length; i++) {
            definitions[i] = wordMap.get(words[i]);
        }
        int maxAttempts = 100000;
        int attempts;
        boolean largeGrid = width > 7 || height > 7;
        // The first four entries are straight steps, the last four diagonal.
        int[][] directions = {{0, 1}, {1, 0}, {0, -1}, {-1, 0}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        for (int idx = 0; idx < words.length; idx++) {
            int direction;
            // larger grids use only the straight directions half of the time
            if (largeGrid && MathUtils.random() <= 0.5) {
                direction = MathUtils.random(0, 3);
            } else {
                direction = MathUtils.random(0, 7);
            }

            int xDirection = directions[direction][0];
            int yDirection = directions[direction][1];
            int xStart = 0;
            int xEnd = width - 1;
            int yStart = 0;
            int yEnd = height - 1;
            int targetSize = words[idx].length();

            // Start ranges shrink so the last letter stays inside the grid: width 7 and a
            // five-letter word give x from 0 to 2 for step +1 and from 4 to 6 for step -1.
            if (xDirection > 0) {
                xEnd -= targetSize - 1;
            } else {
                xStart += targetSize - 1;
            }
            if (yDirection > 0) {
                yEnd -= targetSize - 1;
            } else {
                yStart += targetSize - 1;
            }
            for (attempts = 0; attempts < maxAttempts; attempts++) {
                int x = MathUtils.random(xStart, xEnd);
                int y = MathUtils.random(yStart, yEnd);
                boolean found = true;
                // A cell blocks the word only if an earlier word filled it with a different
                // letter, so words may cross on a shared letter.
                for (int i = 0; i < targetSize; i++) {
                    if (filled[i * xDirection + x][i * yDirection + y] &&
                            !grid[i * xDirection + x][i * yDirection + y]
                                    .equalsIgnoreCase(words[idx].substring(i, i + 1))) {
                        found = false;
                        break;
                    }
                }
                if (found) {
                    PlacedWord target = new PlacedWord(
                            words[idx], definitions[idx], x, x + (targetSize - 1) * xDirection,
                            y, y + (targetSize - 1) * yDirection);
                    targets.add(target);
                    for (int i = 0; i < targetSize; i++) {
                        filled[i * xDirection + x][i * yDirection + y] = true;
                        grid[i * xDirection + x][i * yDirection + y] = words[idx].substring(i, i + 1);
                    }
                    break;
                }
            }
            // attempts equals the limit only when no start fitted, since a placement breaks out
            // earlier.
            if (attempts == maxAttempts) {
                return false;
            }
        }
        return true;
    }

    /**
     * Column by column, x outer and y inner, matching the index j + i * height that loadGrid
     * reads.
     */
    private String serializeGrid() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                builder.append(grid[i][j]);
            }
        }
        return builder.toString();
    }

    private void loadGrid(String gridData) {
        grid = new String[width][height];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // With height 3, cell (1, 2) comes from index 2 + 1 * 3 = 5.
                grid[i][j] = gridData.charAt(j + i * height) + "";
            }
        }
    }

    public String getLetter(int x, int y) {
        return grid[x][y];
    }

    public int getCurrentSeconds() {
        return currentSeconds;
    }

    public int getHeight() {
        return height;
    }

    public PlacedWord nextUnfoundTarget() {
        for (PlacedWord word : targets) {
            if (!word.isFound()) {
                return word;
            }
        }
        return null;
    }

    public int getProgressPercent() {
        int finished = 0;
        for (int i = 0; i < targets.size(); i++) {
            if (targets.get(i).isFound()) {
                finished++;
            }
        }
        // Integer division rounds down: two of three found gives 66.
        return finished * 100 / targets.size();
    }

    public ArrayList<PlacedWord> getTargets() {
        return targets;
    }

    public int getWidth() {
        return width;
    }

    /**
     * True when there are no targets.
     */
    public boolean isComplete() {
        for (PlacedWord word : targets) {
            if (!word.isFound()) {
                return false;
            }
        }
        return true;
    }

    public void resetProgress() {
        for (PlacedWord word : targets) {
            if (word.isFound()) {
                word.setFound(false);
            }
        }
        currentSeconds = 0;
    }

    /**
     * Zero means no best time yet, so the first finish always sets it.
     */
    public void recordBestTime(int seconds) {
        if (bestSeconds == 0 || seconds < bestSeconds) {
            this.bestSeconds = seconds;
        }
    }

    public void setCurrentSeconds(int currentSeconds) {
        this.currentSeconds = currentSeconds;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Keys differ from field names, matching write; width and height are read first because
        // loadGrid needs them.
        this.width = jsonData.getInt("width");
        this.height = jsonData.getInt("height");
        this.bestSeconds = jsonData.getInt("bestFinishSecond", 0);
        this.currentSeconds = jsonData.getInt("currentSecond", 0);

        this.targets.clear();
        JsonValue targets = jsonData.get("targets");
        for (int i = 0; i < targets.size; i++) {
            PlacedWord target = json.readValue(PlacedWord.class, targets.get(i));
            this.targets.add(target);
        }

        String gridData = jsonData.getString("wordMatrix");
        loadGrid(gridData);
    }

    @Override
    public void write(Json json) {
        json.writeValue("currentSecond", currentSeconds);
        json.writeValue("bestFinishSecond", bestSeconds);
        json.writeValue("width", width);
        json.writeValue("height", height);
        json.writeArrayStart("targets");
        for (PlacedWord t : targets) {
            json.writeValue(t);
        }
        json.writeArrayEnd();
        json.writeValue("wordMatrix", serializeGrid());
    }
}
