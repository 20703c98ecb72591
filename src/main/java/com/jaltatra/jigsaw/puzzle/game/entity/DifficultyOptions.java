/*
 * Holds a single difficulty label, set once by the constructor and only read afterwards.
 */
package com.jaltatra.jigsaw.puzzle.game.entity;

public class DifficultyOptions {

    private String difficulty;

    public DifficultyOptions(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getDifficulty() {
        return difficulty;
    }
}
