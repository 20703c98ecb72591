/*
 * Holds one puzzle's catalogue data (id, icon and image addresses, price, final flag) together
 * with its saved play state: progress, piece count, piece piles and a horizontal canvas offset.
 * Each field has a plain getter and setter, except that the piles are recreated as empty ones on
 * read when they are missing.
 */
package com.jaltatra.jigsaw.puzzle.game.entity;

import com.jaltatra.jigsaw.puzzle.game.PuzzlePiecesPiles;

public class PuzzleEntity {

    // "<folder>.<n>", e.g. "1.7".
    private String puzzleId;
    private String puzzleIconUrl;
    private String puzzleImageUrl;
    // > 0 locked (coins to pay), 0 free, < 0 bought.
    private int puzzlePrice;
    private boolean final_puzzle;
    // Progress 0..100: 0 not started, 100 solved.
    private int currentlyPlaying;
    // Piece count; final puzzles are always started with 36.
    private int difficulty = 36;
    /**
     * setPuzzlePiecesPiles(null) can clear this field; getPuzzlePiecesPiles then puts an empty
     * object in its place.
     */
    private PuzzlePiecesPiles puzzlePiecesPiles = new PuzzlePiecesPiles();
    /**
     * Stored and returned unchanged; 0 until it is set.
     */
    private int canvasTranslateX;

    public PuzzleEntity() {
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public void setPuzzleId(String puzzleId) {
        this.puzzleId = puzzleId;
    }

    public String getPuzzleIconUrl() {
        return puzzleIconUrl;
    }

    public void setPuzzleIconUrl(String puzzleIconUrl) {
        this.puzzleIconUrl = puzzleIconUrl;
    }

    public String getPuzzleImageUrl() {
        return puzzleImageUrl;
    }

    public void setPuzzleImageUrl(String puzzleImageUrl) {
        this.puzzleImageUrl = puzzleImageUrl;
    }

    public int getPuzzlePrice() {
        return puzzlePrice;
    }

    public void setPuzzlePrice(int puzzlePrice) {
        this.puzzlePrice = puzzlePrice;
    }

    public boolean isFinal_puzzle() {
        return final_puzzle;
    }

    public void setFinal_puzzle(boolean final_puzzle) {
        this.final_puzzle = final_puzzle;
    }

    public int getCurrentlyPlaying() {
        return currentlyPlaying;
    }

    public void setCurrentlyPlaying(int currentlyPlaying) {
        this.currentlyPlaying = currentlyPlaying;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Never null: a puzzle without saved piles gets empty ones.
     */
    public PuzzlePiecesPiles getPuzzlePiecesPiles() {
        // The new piles are stored, so later reads return this same instance rather than a new one
        // each time.
        if (puzzlePiecesPiles == null) {
            puzzlePiecesPiles = new PuzzlePiecesPiles();
        }
        return puzzlePiecesPiles;
    }

    public void setPuzzlePiecesPiles(PuzzlePiecesPiles puzzlePiecesPiles) {
        this.puzzlePiecesPiles = puzzlePiecesPiles;
    }

    public int getCanvasTranslateX() {
        return canvasTranslateX;
    }

    public void setCanvasTranslateX(int canvasTranslateX) {
        this.canvasTranslateX = canvasTranslateX;
    }
}
