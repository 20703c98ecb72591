/*
 * Keeps a zoom factor and an x/y offset for one section of a 144-, 225- or 400-piece puzzle,
 * computed from the screen width. setSection stores the section number and runs the one transform
 * that matches the piece count and section. That transform overwrites all three values, and the
 * getters then report them. The constructor applies section 1 right away, so a supported count
 * starts with that section's values. Any other count keeps scale 1.0 and zero offsets.
 */
package com.jaltatra.jigsaw.puzzle.game;

public class SectionsTranslateAndScale {

    private int currentSection;
    private double scaleFactor;
    /**
     * Vertical offsets are derived from screenWidth as well; no screen height is stored.
     */
    private int translate_X, translate_Y, screenWidth, puzzlePiecesNumber;

    public SectionsTranslateAndScale (int width, int puzzlePiecesNumber){
        currentSection = 1;
        scaleFactor = 1.0;
        translate_X = 0;
        translate_Y = 0;
        screenWidth = width;
        this.puzzlePiecesNumber = puzzlePiecesNumber;
        setSection(1);
    }

    /**
     * If no pair matches, currentSection still changes but the previous scale and offsets remain.
     */
    public void setSection (int section) {
        this.currentSection = section;
        if (puzzlePiecesNumber == 144 && currentSection == 1) { transformSection_1_144(); }
        if (puzzlePiecesNumber == 144 && currentSection == 2) { transformSection_2_144(); }
        if (puzzlePiecesNumber == 144 && currentSection == 3) { transformSection_3_144(); }
        if (puzzlePiecesNumber == 144 && currentSection == 4) { transformSection_4_144(); }
        if (puzzlePiecesNumber == 225 && currentSection == 1) { transformSection_1_225(); }
        if (puzzlePiecesNumber == 225 && currentSection == 2) { transformSection_2_225(); }
        if (puzzlePiecesNumber == 225 && currentSection == 3) { transformSection_3_225(); }
        if (puzzlePiecesNumber == 225 && currentSection == 4) { transformSection_4_225(); }
        if (puzzlePiecesNumber == 400 && currentSection == 1) { transformSection_1_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 2) { transformSection_2_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 3) { transformSection_3_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 4) { transformSection_4_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 5) { transformSection_5_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 6) { transformSection_6_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 7) { transformSection_7_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 8) { transformSection_8_400(); }
        if (puzzlePiecesNumber == 400 && currentSection == 9) { transformSection_9_400(); }
    }

    /**
     * Section 1 of each count stays at the origin and only zooms.
     */
    private void transformSection_1_144(){
        scaleFactor = 1.89;
        translate_X = 0;
        translate_Y = 0;
    }

    private void transformSection_2_144(){
        scaleFactor = 1.89;
        // Dividing by a negative number gives a left shift; for a 1080-pixel screen, 1080 * 1.89 =
        // 2041.2, divided by -2.1235955... is about -961.2, which the int cast truncates toward
        // zero to -961.
        translate_X = (int) (((screenWidth * 1.89) / -2.1235955056179776));
        translate_Y = 0;
    }

    private void transformSection_3_144(){
        scaleFactor = 1.89;
        translate_X = 0;
        // Section 3 shifts by the same amount as section 2 but on the vertical axis, so sections 1
        // to 4 go left to right, then top to bottom.
        translate_Y = (int) (((screenWidth * 1.89) / -2.1235955056179776));
    }

    private void transformSection_4_144(){
        scaleFactor = 1.89;
        translate_X = (int) (((screenWidth * 1.89) / -2.1235955056179776));
        translate_Y = (int) (((screenWidth * 1.89) / -2.1235955056179776));
    }

    private void transformSection_1_225(){
        scaleFactor = 1.79;
        translate_X = 0;
        translate_Y = 0;
    }

    private void transformSection_2_225(){
        scaleFactor = 1.79;
        // For a 1080-pixel screen, 1080 * 1.79 = 1933.2, divided by -2.2658... is about -853.2,
        // cast to -853.
        translate_X = (int) (((screenWidth * 1.79) / -2.2658227848101267));
        translate_Y = 0;
    }

    private void transformSection_3_225(){
        scaleFactor = 1.79;
        translate_X = 0;
        translate_Y = (int) (((screenWidth * 1.79) / -2.2658227848101267));
    }

    private void transformSection_4_225(){
        scaleFactor = 1.79;
        translate_X = (int) (((screenWidth * 1.79) / -2.2658227848101267));
        translate_Y = (int) (((screenWidth * 1.79) / -2.2658227848101267));
    }

    private void transformSection_1_400() {
        scaleFactor = 2.72;
        translate_X = 0;
        translate_Y = 0;
    }

    /**
     * For 400 pieces the nine sections form three rows of three: sections 1, 4 and 7 keep x at 0,
     * and sections 1 to 3 keep y at 0. The third column and row use the larger shift from the
     * -1.58... divisor.
     */
    private void transformSection_2_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -3.173862310385064));
        translate_Y = 0;
    }

    private void transformSection_3_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -1.5813953488372092));
        translate_Y = 0;
    }

    private void transformSection_4_400() {
        scaleFactor = 2.72;
        translate_X = 0;
        translate_Y = (int) (((screenWidth * 2.72) / -3.1627906976744184));
    }

    private void transformSection_5_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -3.1627906976744184));
        translate_Y = (int) (((screenWidth * 2.72) / -3.1627906976744184));
    }

    private void transformSection_6_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -1.5813953488372092));
        translate_Y = (int) (((screenWidth * 2.72) / -3.1627906976744184));
    }

    private void transformSection_7_400() {
        scaleFactor = 2.72;
        translate_X = 0;
        translate_Y = (int) (((screenWidth * 2.72) / -1.5813953488372092));
    }

    private void transformSection_8_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -3.173862310385064));
        translate_Y = (int) (((screenWidth * 2.72) / -1.5813953488372092));
    }

    private void transformSection_9_400() {
        scaleFactor = 2.72;
        translate_X = (int) (((screenWidth * 2.72) / -1.5813953488372092));
        translate_Y = (int) (((screenWidth * 2.72) / -1.5813953488372092));
    }

    /**
     * Returns 1.0 until a known count and section have been applied.
     */
    public double getScaleFactor(){ 
        return scaleFactor;
    }

    public int getTranslate_X() {
        return translate_X;
    }

    public int getTranslate_Y() {
        return translate_Y;
    }
}
