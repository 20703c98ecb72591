/*
 * Lays out jigsaw pieces below the puzzle area by writing new x and y values into the PuzzlePiece
 * objects of the list given to the constructor, and getRandomizedPieces returns that same list.
 * The constructor stores the list, puzzle height, screen height, horizontal bounds and a flag, and
 * getRandomizedPieces picks one layout routine by grid size. The 9- and 16-piece routines divide
 * sums built from the puzzle height and cover width by fixed divisors, then move every piece down
 * by a third of the puzzle height. The larger routines scale fixed fractions across min_X..max_X
 * and down a vertical band that starts at puzzleHeight, then pull pieces back inside that band and
 * range. Every routine except the fixed 36-piece layout and randomize shuffles the list first, so
 * the caller's list order changes as well.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Each instance holds one list and its layout inputs. Every call to getRandomizedPieces overwrites
 * the coordinates of those same piece objects instead of building new ones.
 */
public class RandomizeCoodinates {
    /**
     * min_X and max_X bound the horizontal range of the 36-piece and larger layouts. Each x is
     * min_X plus a fraction of (max_X - min_X), and is later clamped against both bounds.
     */
    int min_X;
    int max_X;
    /**
     * This is the list the constructor received. Shuffles and coordinate writes act on it
     * directly, so the caller's list is reordered and its pieces are moved.
     */
    private ArrayList<PuzzlePiece> pieces;
    /**
     * It is set to 0 in the constructor and, being private, is not written anywhere else. The term
     * therefore drops out of every formula that uses it; for example, min_a becomes
     * -coverAreaWidth.
     */
    private int extendSize;
    /**
     * The larger layouts start their vertical band at this value, and the 9- and 16-piece layouts
     * derive both x and y from it.
     */
    private int puzzleHeight;
    /**
     * Only random_9, random_16 and randomize use this width, and always as a negative left offset.
     */
    private int coverAreaWidth;
    /**
     * Caps the band depth: when the computed depth would push the band past screenHeight, the
     * depth is cut to screenHeight - puzzleHeight.
     */
    int screenHeight;
    /**
     * For a grid of 36, true selects the fixed index-to-slot mapping instead of a shuffle. Other
     * grid sizes ignore it.
     */
    private boolean final_puzzle=false;



    /**
     * Stores the inputs without checking them. pieces.get(0) makes an empty list throw
     * IndexOutOfBoundsException here, before any layout runs.
     */
    public RandomizeCoodinates(ArrayList<PuzzlePiece> pieces, int puzzleHeight, int screenHeight,int min_X,int max_X,boolean final_puzzle)
    {
        // Keeps the caller's reference as is, so later shuffles and coordinate writes are visible
        // through the caller's own list.
        this.pieces = pieces;
        this.puzzleHeight = puzzleHeight;
        // Only the first piece's cover width is read, so all layouts use that single value for
        // every piece.
        coverAreaWidth = pieces.get(0).getCoverAreaWidth();
        extendSize = 0;
        this.screenHeight = screenHeight;
        this.min_X=min_X;
        this.max_X=max_X;
        this.final_puzzle=final_puzzle;
    }




    /**
     * Runs the layout for a known grid size and returns the list object this instance was built
     * with. A grid size other than 9, 16, 36, 64, 144, 225 or 400 matches no branch, so the list
     * comes back unshuffled with its coordinates unchanged. random_9, random_16, random_36 and
     * random_64 read fixed indices up to grid_size - 1, so a shorter list throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<PuzzlePiece> getRandomizedPieces(int grid_size) {


        // The checks are separate ifs rather than else-ifs, but grid_size holds one value, so at
        // most one branch runs.
        if (grid_size == 9) {
            random_9();
        }

        if (grid_size == 16) {
            random_16();
        }

        if (grid_size == 36) {
            // Both branches use the same 36 relative positions. The flag only decides whether a
            // shuffle or a fixed index mapping decides which piece takes each position.
            if (!final_puzzle)
            random_36();
        else
                random_36_Final_puzzle();
        }

        if (grid_size == 64) {
            random_64();
        }

        // The 144, 225 and 400 layouts group pieces by getSection() instead of by list index.
        if(grid_size==144)
        {
            random_144();
        }

        if(grid_size==225)
        {
            random_225();
        }

        if(grid_size==400)
        {
            random_400();
        }

        // The field itself is returned, so the caller and this object keep sharing the list after
        // the call.
        return pieces;
    }


    /**
     * Gives each piece an independent uniform position: x in [-extendSize - coverAreaWidth,
     * puzzleHeight + extendSize) and y in [puzzleHeight, 2 * puzzleHeight). For example, with
     * extendSize 0, puzzleHeight 900 and coverAreaWidth 100, x falls in -100..899 and y in
     * 900..1799. The list is not shuffled here.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private void randomize() {

        //For simple randomization

        for (int i = 0; i < pieces.size(); i++)
        {
            // The range width is puzzleHeight + coverAreaWidth + 2 * extendSize. If that is zero
            // or negative, getRandomNumber throws.
            int x = getRandomNumber((int) (-extendSize - coverAreaWidth), (int) (puzzleHeight + extendSize));
            pieces.get(i).x = x;
            // The lower bound is inclusive and the upper bound exclusive, so y never reaches 2 *
            // puzzleHeight. A puzzleHeight of 0 makes the span zero, and nextInt throws.
            int y = getRandomNumber(puzzleHeight, puzzleHeight * 2);
            pieces.get(i).y = y;
        }
    }


    /**
     * Returns a value in [min, max): nextInt yields 0 to max - min - 1, and min is added. max must
     * exceed min, otherwise nextInt throws IllegalArgumentException. A span wider than
     * Integer.MAX_VALUE wraps to a negative bound and also throws. A new Random is created on each
     * call.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt((max - min)) + min;
    }



    /**
     * Places the first 16 entries of the shuffled list by dividing two sums by fixed divisor
     * pairs, then lowers every piece by a third of puzzleHeight. With extendSize 0, x_sum is
     * puzzleHeight - coverAreaWidth and y_sum is 2 * puzzleHeight, so every position scales with
     * the puzzle height. A negative divisor gives a negative x whenever x_sum is positive.
     */
    private void random_16()
    {
        // min_a and max_a are the same x bounds randomize uses. Only their sum matters below.
        double min_a = (-extendSize - coverAreaWidth);
        double max_a = (puzzleHeight + extendSize);
        // Both values are puzzleHeight, so y_sum is simply twice the puzzle height.
        double min_b=puzzleHeight;
        double max_b=puzzleHeight;

        // Integer division: a puzzleHeight of 900 gives 300, and 1000 gives 333.
        int extrapixel=puzzleHeight/3;
        // With extendSize 0 the sum is puzzleHeight - coverAreaWidth. A cover width at or above
        // the puzzle height makes it zero or negative, which collapses every x below to 0 or flips
        // its sign.
        double x_sum = min_a + max_a;
        double y_sum = min_b + max_b;

        // Shuffling before the fixed assignments is what randomizes the layout. The 16 target
        // spots never change; only which piece lands on each one does.
        Collections.shuffle(pieces);


        {

            // Each (int) cast truncates toward zero. With puzzleHeight 900 and coverAreaWidth 100,
            // x_sum is 800 and y_sum is 1800. Piece 0 then gets x = (int)(800 / -20.769) = -38 and
            // y = (int)(1800 / 2.3028) = 781 before the shift.
            pieces.get(0).x = (int) (x_sum / -20.76923076923077);
            pieces.get(0).y = (int) (y_sum / 2.302771855010661);

            pieces.get(1).x = (int) (x_sum / 1.0163111668757843);
            pieces.get(1).y = (int) (y_sum / 2.9724770642201834);

            pieces.get(2).x = (int) (x_sum / 1.646341463414634);
            pieces.get(2).y = (int) (y_sum / 2.2865208186309105);


            pieces.get(3).x = (int) (x_sum / 1.4835164835164836);
            pieces.get(3).y = (int) (y_sum / 1.6216216216216217);

            // A divisor of 2.0 puts y exactly at puzzleHeight. With the numbers above, piece 4
            // ends at x 269 and, after the shift, at y 1200.
            pieces.get(4).x = (int) (x_sum / 2.967032967032967);
            pieces.get(4).y = (int) (y_sum / 2.0);

            pieces.get(5).x = (int) (x_sum / 0.9712230215827338);
            pieces.get(5).y = (int) (y_sum / 1.693674856246733);

            pieces.get(6).x = (int) (x_sum / 3.838862559241706);
            pieces.get(6).y = (int) (y_sum / 3.088655862726406);

            pieces.get(7).x = (int) (x_sum / -6.80672268907563);
            pieces.get(7).y = (int) (y_sum / 3.145631067961165);

            pieces.get(8).x = (int) (x_sum / 1.4136125654450262);
            pieces.get(8).y = (int) (y_sum / 3.103448275862069);

            pieces.get(9).x = (int) (x_sum / 1.0024752475247525);
            pieces.get(9).y = (int) (y_sum / 2.025);

            pieces.get(10).x = (int) (x_sum / -7.232142857142857);
            pieces.get(10).y = (int) (y_sum / 2.011173184357542);

            pieces.get(11).x = (int) (x_sum / 4.0703517587939695);
            pieces.get(11).y = (int) (y_sum / 2.428785607196402);

            // This large negative divisor keeps x just left of zero: 800 / -81 truncates to -9.
            pieces.get(12).x = (int) (x_sum / -81.0);
            pieces.get(12).y = (int) (y_sum / 1.6787564766839378);

            pieces.get(13).x = (int) (x_sum / 1.588235294117647);
            pieces.get(13).y = (int) (y_sum / 1.99017199017199);

            pieces.get(14).x = (int) (x_sum / 3.8207547169811322);
            pieces.get(14).y = (int) (y_sum / 1.7025748817656332);

            pieces.get(15).x = (int) (x_sum / 0.996309963099631);
            pieces.get(15).y = (int) (y_sum / 2.4508320726172466);

            // The shift is applied after all assignments and to every piece in the list. Any piece
            // beyond index 15 therefore only moves down from wherever it already was.
            for (int i = 0; i < pieces.size(); i++)
            {
               // Example: with puzzleHeight 900, a y of 781 becomes 1081.
               pieces.get(i).y = pieces.get(i).y + extrapixel;
            }

        }
    }



    /**
     * Uses the same 36 relative positions as random_36 but does not shuffle. Each slot is written
     * to a fixed index: the first to 34, the second to 13, and so on, and those indices cover 0 to
     * 35 exactly once. The layout therefore depends only on the list's current order, and repeated
     * calls on an unchanged list give the same coordinates.
     */
    private void random_36_Final_puzzle() {


        // This is the horizontal span, and x = min_X + span * fraction. With min_X 40 and max_X
        // 1040 the span is 1000, so a fraction of 0.4857143 gives x = (int)525.71 = 525.
        int final_x_max=max_X - min_X;
        // The band depth is puzzleHeight / 6 (integer division) times 3.5, truncated. A
        // puzzleHeight of 900 gives 150 and then 525; a puzzleHeight of 1000 gives 166 and then
        // 581.
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        // Keeps the band bottom, puzzleHeight + difference, no lower than screenHeight. With
        // puzzleHeight 900 and screenHeight 1200, the depth drops from 525 to 300. A screenHeight
        // below puzzleHeight makes the depth negative.
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }


        // y = puzzleHeight + difference * fraction. The negative fractions, about -0.06 to -0.09,
        // put a piece slightly above puzzleHeight; the largest fractions here stay just under 0.6
        // of the band.
        pieces.get(34).x = (int) (min_X + final_x_max * 0.026190476);
        pieces.get(34).y = (int) (puzzleHeight + (difference * 0.5793650793650794));

        pieces.get(13).x = (int) (min_X + final_x_max * 0.03452381);
        pieces.get(13).y = (int) (puzzleHeight + (difference * 0.21904761904761905));

        pieces.get(9).x = (int) (min_X + final_x_max * 0.1265873);
        pieces.get(9).y = (int) (puzzleHeight + (difference * 0.2253968253968254));

        pieces.get(33).x = (int) (min_X + final_x_max * 0.10357143);
        pieces.get(33).y = (int) (puzzleHeight + (difference * 0.48412698412698413));

        pieces.get(20).x = (int) (min_X + final_x_max * 0.17936508);
        pieces.get(20).y = (int) (puzzleHeight + (difference * 0.22698412698412698));

        pieces.get(12).x = (int) (min_X + final_x_max * 0.2575397);
        pieces.get(12).y = (int) (puzzleHeight + (difference * 0.2492063492063492));

        pieces.get(21).x = (int) (min_X + final_x_max * 0.17738095);
        pieces.get(21).y = (int) (puzzleHeight + (difference * 0.48412698412698413));

        pieces.get(25).x = (int) (min_X + final_x_max * 0.2563492);
        pieces.get(25).y = (int) (puzzleHeight + (difference * 0.4873015873015873));

        pieces.get(6).x = (int) (min_X + final_x_max * 0.4857143);
        pieces.get(6).y = (int) (puzzleHeight + (difference * 0.5825396825396826));

        pieces.get(35).x = (int) (min_X + final_x_max * 0.6345238);
        pieces.get(35).y = (int) (puzzleHeight + (difference * 0.5015873015873016));

        pieces.get(14).x = (int) (min_X + final_x_max * 0.7115079);
        pieces.get(14).y = (int) (puzzleHeight + (difference * 0.49682539682539684));

        pieces.get(5).x = (int) (min_X + final_x_max * 0.78174603);
        pieces.get(5).y = (int) (puzzleHeight + (difference * 0.5968253968253968));

        pieces.get(28).x = (int) (min_X + final_x_max * 0.8559524);
        pieces.get(28).y = (int) (puzzleHeight + (difference * 0.5952380952380952));

        pieces.get(4).x = (int) (min_X + final_x_max * 0.025396826);
        pieces.get(4).y = (int) (puzzleHeight + (difference * -0.07936507936507936));

        pieces.get(11).x = (int) (min_X + final_x_max * 0.0984127);
        pieces.get(11).y = (int) (puzzleHeight + (difference * -0.07936507936507936));

        pieces.get(26).x = (int) (min_X + final_x_max * 0.17222223);
        pieces.get(26).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(19).x = (int) (min_X + final_x_max * 0.24960317);
        pieces.get(19).y = (int) (puzzleHeight + (difference * -0.05873015873015873));

        pieces.get(7).x = (int) (min_X + final_x_max * 0.3472222);
        pieces.get(7).y = (int) (puzzleHeight + (difference * -0.06666666666666667));

        pieces.get(22).x = (int) (min_X + final_x_max * 0.42142856);
        pieces.get(22).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(23).x = (int) (min_X + final_x_max * 0.3281746);
        pieces.get(23).y = (int) (puzzleHeight + (difference * 0.22380952380952382));

        pieces.get(1).x = (int) (min_X + final_x_max * 0.33015874);
        pieces.get(1).y = (int) (puzzleHeight + (difference * 0.49682539682539684));

        pieces.get(15).x = (int) (min_X + final_x_max * 0.40555555);
        pieces.get(15).y = (int) (puzzleHeight + (difference * 0.5));

        pieces.get(3).x = (int) (min_X + final_x_max * 0.40357143);
        pieces.get(3).y = (int) (puzzleHeight + (difference * 0.22063492063492063));

        pieces.get(18).x = (int) (min_X + final_x_max * 0.4753968);
        pieces.get(18).y = (int) (puzzleHeight + (difference * -0.07777777777777778));

        pieces.get(24).x = (int) (min_X + final_x_max * 0.5531746);
        pieces.get(24).y = (int) (puzzleHeight + (difference * 0.20634920634920634));

        pieces.get(17).x = (int) (min_X + final_x_max * 0.48055556);
        pieces.get(17).y = (int) (puzzleHeight + (difference * 0.20952380952380953));

        pieces.get(10).x = (int) (min_X + final_x_max * 0.55515873);
        pieces.get(10).y = (int) (puzzleHeight + (difference * -0.0873015873015873));

        pieces.get(27).x = (int) (min_X + final_x_max * 0.559127);
        pieces.get(27).y = (int) (puzzleHeight + (difference * 0.5047619047619047));

        pieces.get(32).x = (int) (min_X + final_x_max * 0.6301587);
        pieces.get(32).y = (int) (puzzleHeight + (difference * 0.21587301587301588));

        pieces.get(30).x = (int) (min_X + final_x_max * 0.6531746);
        pieces.get(30).y = (int) (puzzleHeight + (difference * -0.08095238095238096));

        pieces.get(29).x = (int) (min_X + final_x_max * 0.7107143);
        pieces.get(29).y = (int) (puzzleHeight + (difference * -0.08571428571428572));

        pieces.get(16).x = (int) (min_X + final_x_max * 0.7277778);
        pieces.get(16).y = (int) (puzzleHeight + (difference * 0.2126984126984127));

        pieces.get(8).x = (int) (min_X + final_x_max * 0.7829365);
        pieces.get(8).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(0).x = (int) (min_X + final_x_max * 0.78055555);
        pieces.get(0).y = (int) (puzzleHeight + (difference * 0.2968253968253968));

        pieces.get(31).x = (int) (min_X + final_x_max * 0.85238093);
        pieces.get(31).y = (int) (puzzleHeight + (difference * -0.0761904761904762));

        pieces.get(2).x = (int) (min_X + final_x_max * 0.87142855);
        pieces.get(2).y = (int) (puzzleHeight + (difference * 0.30634920634920637));


        // This pass clamps every piece in the list. It checks only the bottom, left and right
        // edges, so a y above puzzleHeight from a negative fraction is left as is.
        for (int i = 0; i < pieces.size(); i++)
        {

            // Example: with puzzleHeight 900 and difference 525 the band ends at 1425. A piece at
            // y 1213 with height 250 reaches 1463, so it moves to 1425 - 250 - 10 = 1165, leaving
            // a 10-pixel gap.
            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                // The new y depends on the piece's own height, so taller pieces rise further. A
                // piece taller than the band gets a y above puzzleHeight.
                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            // A left overflow puts the piece 10 pixels inside min_X rather than at min_X itself.
            if (pieces.get(i).x<min_X)
            {
                // Example: with min_X 40, an x of 30 becomes 50.
                pieces.get(i).x = min_X+10;
            }

            // This check runs after the left check, so when a piece overflows both edges the
            // right-edge position is the one kept.
            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                // Example: with max_X 1040, a piece of width 120 at x 950 has its right edge at
                // 1070, so it moves to 1040 - 120 - 10 = 910.
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }

    }

    /**
     * Shuffles the list, writes 36 fixed relative positions to indices 0 to 35, then clamps every
     * piece into the band and range. The list needs at least 36 pieces; any further pieces are
     * only clamped from their previous coordinates.
     */
    private void random_36()
    {

        int final_x_max=max_X - min_X;
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }

        // Shuffling first is what makes the assignment random. If the list were shuffled
        // afterwards instead, each piece would keep the slot its original index gave it.
        Collections.shuffle(pieces);


        // Example: with min_X 40, span 1000, puzzleHeight 900 and difference 525, x = (int)(40 +
        // 26.19) = 66 and y = (int)(900 + 304.17) = 1204.
        pieces.get(0).x = (int) (min_X + final_x_max * 0.026190476);
        pieces.get(0).y = (int) (puzzleHeight + (difference * 0.5793650793650794));

        pieces.get(1).x = (int) (min_X + final_x_max * 0.03452381);
        pieces.get(1).y = (int) (puzzleHeight + (difference * 0.21904761904761905));

        pieces.get(2).x = (int) (min_X + final_x_max * 0.1265873);
        pieces.get(2).y = (int) (puzzleHeight + (difference * 0.2253968253968254));

        pieces.get(3).x = (int) (min_X + final_x_max * 0.10357143);
        pieces.get(3).y = (int) (puzzleHeight + (difference * 0.48412698412698413));

        pieces.get(4).x = (int) (min_X + final_x_max * 0.17936508);
        pieces.get(4).y = (int) (puzzleHeight + (difference * 0.22698412698412698));

        pieces.get(5).x = (int) (min_X + final_x_max * 0.2575397);
        pieces.get(5).y = (int) (puzzleHeight + (difference * 0.2492063492063492));

        pieces.get(6).x = (int) (min_X + final_x_max * 0.17738095);
        pieces.get(6).y = (int) (puzzleHeight + (difference * 0.48412698412698413));

        pieces.get(7).x = (int) (min_X + final_x_max * 0.2563492);
        pieces.get(7).y = (int) (puzzleHeight + (difference * 0.4873015873015873));

        pieces.get(8).x = (int) (min_X + final_x_max * 0.4857143);
        pieces.get(8).y = (int) (puzzleHeight + (difference * 0.5825396825396826));

        pieces.get(9).x = (int) (min_X + final_x_max * 0.6345238);
        pieces.get(9).y = (int) (puzzleHeight + (difference * 0.5015873015873016));

        pieces.get(10).x = (int) (min_X + final_x_max * 0.7115079);
        pieces.get(10).y = (int) (puzzleHeight + (difference * 0.49682539682539684));

        pieces.get(11).x = (int) (min_X + final_x_max * 0.78174603);
        pieces.get(11).y = (int) (puzzleHeight + (difference * 0.5968253968253968));

        pieces.get(12).x = (int) (min_X + final_x_max * 0.8559524);
        pieces.get(12).y = (int) (puzzleHeight + (difference * 0.5952380952380952));

        // Slots 13 to 18 all use negative y fractions. For example, 525 * -0.0794 is about -41.7,
        // so y = (int)858.3 = 858.
        pieces.get(13).x = (int) (min_X + final_x_max * 0.025396826);
        pieces.get(13).y = (int) (puzzleHeight + (difference * -0.07936507936507936));

        pieces.get(14).x = (int) (min_X + final_x_max * 0.0984127);
        pieces.get(14).y = (int) (puzzleHeight + (difference * -0.07936507936507936));

        pieces.get(15).x = (int) (min_X + final_x_max * 0.17222223);
        pieces.get(15).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(16).x = (int) (min_X + final_x_max * 0.24960317);
        pieces.get(16).y = (int) (puzzleHeight + (difference * -0.05873015873015873));

        pieces.get(17).x = (int) (min_X + final_x_max * 0.3472222);
        pieces.get(17).y = (int) (puzzleHeight + (difference * -0.06666666666666667));

        pieces.get(18).x = (int) (min_X + final_x_max * 0.42142856);
        pieces.get(18).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(19).x = (int) (min_X + final_x_max * 0.3281746);
        pieces.get(19).y = (int) (puzzleHeight + (difference * 0.22380952380952382));

        pieces.get(20).x = (int) (min_X + final_x_max * 0.33015874);
        pieces.get(20).y = (int) (puzzleHeight + (difference * 0.49682539682539684));

        pieces.get(21).x = (int) (min_X + final_x_max * 0.40555555);
        pieces.get(21).y = (int) (puzzleHeight + (difference * 0.5));

        pieces.get(22).x = (int) (min_X + final_x_max * 0.40357143);
        pieces.get(22).y = (int) (puzzleHeight + (difference * 0.22063492063492063));

        pieces.get(23).x = (int) (min_X + final_x_max * 0.4753968);
        pieces.get(23).y = (int) (puzzleHeight + (difference * -0.07777777777777778));

        pieces.get(24).x = (int) (min_X + final_x_max * 0.5531746);
        pieces.get(24).y = (int) (puzzleHeight + (difference * 0.20634920634920634));

        pieces.get(25).x = (int) (min_X + final_x_max * 0.48055556);
        pieces.get(25).y = (int) (puzzleHeight + (difference * 0.20952380952380953));

        pieces.get(26).x = (int) (min_X + final_x_max * 0.55515873);
        pieces.get(26).y = (int) (puzzleHeight + (difference * -0.0873015873015873));

        pieces.get(27).x = (int) (min_X + final_x_max * 0.559127);
        pieces.get(27).y = (int) (puzzleHeight + (difference * 0.5047619047619047));

        pieces.get(28).x = (int) (min_X + final_x_max * 0.6301587);
        pieces.get(28).y = (int) (puzzleHeight + (difference * 0.21587301587301588));

        pieces.get(29).x = (int) (min_X + final_x_max * 0.6531746);
        pieces.get(29).y = (int) (puzzleHeight + (difference * -0.08095238095238096));

        pieces.get(30).x = (int) (min_X + final_x_max * 0.7107143);
        pieces.get(30).y = (int) (puzzleHeight + (difference * -0.08571428571428572));

        pieces.get(31).x = (int) (min_X + final_x_max * 0.7277778);
        pieces.get(31).y = (int) (puzzleHeight + (difference * 0.2126984126984127));

        pieces.get(32).x = (int) (min_X + final_x_max * 0.7829365);
        pieces.get(32).y = (int) (puzzleHeight + (difference * -0.06825396825396825));

        pieces.get(33).x = (int) (min_X + final_x_max * 0.78055555);
        pieces.get(33).y = (int) (puzzleHeight + (difference * 0.2968253968253968));

        pieces.get(34).x = (int) (min_X + final_x_max * 0.85238093);
        pieces.get(34).y = (int) (puzzleHeight + (difference * -0.0761904761904762));

        pieces.get(35).x = (int) (min_X + final_x_max * 0.87142855);
        pieces.get(35).y = (int) (puzzleHeight + (difference * 0.30634920634920637));


        // Same clamping rules as the fixed 36-piece layout: the band bottom is puzzleHeight +
        // difference with a 10-pixel margin, and the horizontal margin is also 10.
        for (int i = 0; i < pieces.size(); i++)
        {

            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            if (pieces.get(i).x<min_X)
            {
                pieces.get(i).x = min_X+10;
            }

            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }

    }

    //For 64 pieces

    private void random_64()
    {

        // Uses the same band and span setup as the 36-piece layouts, but with 64 slots. Its y
        // fractions reach about 0.71 of the band, deeper than the 36-slot table.
        int final_x_max=max_X - min_X;
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }

        // The list needs at least 64 pieces, and the shuffle decides which piece takes each of
        // slots 0 to 63.
        Collections.shuffle(pieces);


        // Example: with min_X 40, span 1000, puzzleHeight 900 and difference 525, x = (int)(40 +
        // 24.6) = 64 and y = (int)(900 - 30.8) = 869.
        pieces.get(0).x = (int) (min_X + final_x_max * 0.024603175);
        pieces.get(0).y = (int) (puzzleHeight + (difference * -0.05873015873015873));

        pieces.get(1).x = (int) (min_X + final_x_max * 0.028968254);
        pieces.get(1).y = (int) (puzzleHeight + (difference * 0.17777777777777778));

        pieces.get(2).x = (int) (min_X + final_x_max * 0.02936508);
        pieces.get(2).y = (int) (puzzleHeight + (difference * 0.6095238095238096));

        pieces.get(3).x = (int) (min_X + final_x_max * 0.026190476);
        pieces.get(3).y = (int) (puzzleHeight + (difference * 0.3873015873015873));

        pieces.get(4).x = (int) (min_X + final_x_max * 0.08373016);
        pieces.get(4).y = (int) (puzzleHeight + (difference * -0.05238095238095238));

        pieces.get(5).x = (int) (min_X + final_x_max * 0.08650794);
        pieces.get(5).y = (int) (puzzleHeight + (difference * 0.6015873015873016));

        pieces.get(6).x = (int) (min_X + final_x_max * 0.083333336);
        pieces.get(6).y = (int) (puzzleHeight + (difference * 0.3888888888888889));

        pieces.get(7).x = (int) (min_X + final_x_max * 0.086904764);
        pieces.get(7).y = (int) (puzzleHeight + (difference * 0.1619047619047619));

        pieces.get(8).x = (int) (min_X + final_x_max * 0.14166667);
        pieces.get(8).y = (int) (puzzleHeight + (difference * -0.031746031746031744));

        pieces.get(9).x = (int) (min_X + final_x_max * 0.14007936);
        pieces.get(9).y = (int) (puzzleHeight + (difference * 0.6));

        pieces.get(10).x = (int) (min_X + final_x_max * 0.14166667);
        pieces.get(10).y = (int) (puzzleHeight + (difference * 0.4));

        pieces.get(11).x = (int) (min_X + final_x_max * 0.15912698);
        pieces.get(11).y = (int) (puzzleHeight + (difference * 0.16507936507936508));

        pieces.get(12).x = (int) (min_X + final_x_max * 0.1984127);
        pieces.get(12).y = (int) (puzzleHeight + (difference * 0.18412698412698414));

        pieces.get(13).x = (int) (min_X + final_x_max * 0.2);
        pieces.get(13).y = (int) (puzzleHeight + (difference * -0.03968253968253968));

        pieces.get(14).x = (int) (min_X + final_x_max * 0.19801587);
        pieces.get(14).y = (int) (puzzleHeight + (difference * 0.46984126984126984));

        pieces.get(15).x = (int) (min_X + final_x_max * 0.1968254);
        pieces.get(15).y = (int) (puzzleHeight + (difference * 0.6031746031746031));


        pieces.get(16).x = (int) (min_X + final_x_max * 0.2718254);
        pieces.get(16).y = (int) (puzzleHeight + (difference * -0.023809523809523808));

        pieces.get(17).x = (int) (min_X + final_x_max * 0.25396827);
        pieces.get(17).y = (int) (puzzleHeight + (difference * 0.4158730158730159));

        pieces.get(18).x = (int) (min_X + final_x_max * 0.25396827);
        pieces.get(18).y = (int) (puzzleHeight + (difference * 0.6015873015873016));

        pieces.get(19).x = (int) (min_X + final_x_max * 0.25515872);
        pieces.get(19).y = (int) (puzzleHeight + (difference * 0.18571428571428572));

        pieces.get(20).x = (int) (min_X + final_x_max * 0.31746033);
        pieces.get(20).y = (int) (puzzleHeight + (difference * -0.023809523809523808));

        pieces.get(21).x = (int) (min_X + final_x_max * 0.32777777);
        pieces.get(21).y = (int) (puzzleHeight + (difference * 0.1873015873015873));

        pieces.get(22).x = (int) (min_X + final_x_max * 0.32698414);
        pieces.get(22).y = (int) (puzzleHeight + (difference * 0.4126984126984127));

        pieces.get(23).x = (int) (min_X + final_x_max * 0.30912697);
        pieces.get(23).y = (int) (puzzleHeight + (difference * 0.6841269841269841));

        pieces.get(24).x = (int) (min_X + final_x_max * 0.37579367);
        pieces.get(24).y = (int) (puzzleHeight + (difference * -0.023809523809523808));

        pieces.get(25).x = (int) (min_X + final_x_max * 0.365873);
        pieces.get(25).y = (int) (puzzleHeight + (difference * 0.6111111111111112));

        pieces.get(26).x = (int) (min_X + final_x_max * 0.3702381);
        pieces.get(26).y = (int) (puzzleHeight + (difference * 0.19365079365079366));

        pieces.get(27).x = (int) (min_X + final_x_max * 0.36785713);
        pieces.get(27).y = (int) (puzzleHeight + (difference * 0.39206349206349206));


        pieces.get(28).x = (int) (min_X + final_x_max * 0.43095237);
        pieces.get(28).y = (int) (puzzleHeight + (difference * -0.03650793650793651));

        pieces.get(29).x = (int) (min_X + final_x_max * 0.42738095);
        pieces.get(29).y = (int) (puzzleHeight + (difference * 0.25396825396825395));

        pieces.get(30).x = (int) (min_X + final_x_max * 0.42777777);
        pieces.get(30).y = (int) (puzzleHeight + (difference * 0.4714285714285714));

        pieces.get(31).x = (int) (min_X + final_x_max * 0.42301586);
        pieces.get(31).y = (int) (puzzleHeight + (difference * 0.6190476190476191));


        pieces.get(32).x = (int) (min_X + final_x_max * 0.4892857);
        pieces.get(32).y = (int) (puzzleHeight + (difference * -0.031746031746031744));

        pieces.get(33).x = (int) (min_X + final_x_max * 0.4861111);
        pieces.get(33).y = (int) (puzzleHeight + (difference * 0.19523809523809524));

        pieces.get(34).x = (int) (min_X + final_x_max * 0.48492062);
        pieces.get(34).y = (int) (puzzleHeight + (difference * 0.6158730158730159));

        pieces.get(35).x = (int) (min_X + final_x_max * 0.4861111);
        pieces.get(35).y = (int) (puzzleHeight + (difference * 0.4142857142857143));


        pieces.get(36).x = (int) (min_X + final_x_max * 0.5472222);
        pieces.get(36).y = (int) (puzzleHeight + (difference * -0.03650793650793651));

        pieces.get(37).x = (int) (min_X + final_x_max * 0.54444444);
        pieces.get(37).y = (int) (puzzleHeight + (difference * 0.25873015873015875));

        pieces.get(38).x = (int) (min_X + final_x_max * 0.54285717);
        pieces.get(38).y = (int) (puzzleHeight + (difference * 0.626984126984127));

        pieces.get(39).x = (int) (min_X + final_x_max * 0.559127);
        pieces.get(39).y = (int) (puzzleHeight + (difference * 0.473015873015873));


        pieces.get(40).x = (int) (min_X + final_x_max * 0.6186508);
        pieces.get(40).y = (int) (puzzleHeight + (difference * -0.026984126984126985));

        pieces.get(41).x = (int) (min_X + final_x_max * 0.60079366);
        pieces.get(41).y = (int) (puzzleHeight + (difference * 0.6253968253968254));

        pieces.get(42).x = (int) (min_X + final_x_max * 0.6753968);
        pieces.get(42).y = (int) (puzzleHeight + (difference * -0.0380952380952381));

        pieces.get(43).x = (int) (min_X + final_x_max * 0.66071427);
        pieces.get(43).y = (int) (puzzleHeight + (difference * 0.18571428571428572));

        pieces.get(44).x = (int) (min_X + final_x_max * 0.60198414);
        pieces.get(44).y = (int) (puzzleHeight + (difference * 0.19523809523809524));

        pieces.get(45).x = (int) (min_X + final_x_max * 0.6015873);
        pieces.get(45).y = (int) (puzzleHeight + (difference * 0.4111111111111111));


        pieces.get(46).x = (int) (min_X + final_x_max * 0.71666664);
        pieces.get(46).y = (int) (puzzleHeight + (difference * -0.03015873015873016));

        pieces.get(47).x = (int) (min_X + final_x_max * 0.73333335);
        pieces.get(47).y = (int) (puzzleHeight + (difference * 0.19365079365079366));

        pieces.get(48).x = (int) (min_X + final_x_max * 0.71507937);
        pieces.get(48).y = (int) (puzzleHeight + (difference * 0.42063492063492064));

        pieces.get(49).x = (int) (min_X + final_x_max * 0.7734127);
        pieces.get(49).y = (int) (puzzleHeight + (difference * -0.03492063492063492));


        pieces.get(50).x = (int) (min_X + final_x_max * 0.77301586);
        pieces.get(50).y = (int) (puzzleHeight + (difference * 0.20476190476190476));

        pieces.get(51).x = (int) (min_X + final_x_max * 0.65873015);
        pieces.get(51).y = (int) (puzzleHeight + (difference * 0.40634920634920635));

        pieces.get(52).x = (int) (min_X + final_x_max * 0.6571429);
        pieces.get(52).y = (int) (puzzleHeight + (difference * 0.6317460317460317));


        pieces.get(53).x = (int) (min_X + final_x_max * 0.7111111);
        pieces.get(53).y = (int) (puzzleHeight + (difference * 0.6507936507936508));

        pieces.get(54).x = (int) (min_X + final_x_max * 0.7714286);
        pieces.get(54).y = (int) (puzzleHeight + (difference * 0.4888888888888889));

        // A fraction of 0.7127 with difference 525 gives y 1274. A piece taller than 151 pixels
        // then crosses the band bottom at 1425 and is pulled up by the pass below.
        pieces.get(55).x = (int) (min_X + final_x_max * 0.7702381);
        pieces.get(55).y = (int) (puzzleHeight + (difference * 0.7126984126984127));

        pieces.get(56).x = (int) (min_X + final_x_max * 0.8277778);
        pieces.get(56).y = (int) (puzzleHeight + (difference * -0.04126984126984127));


        pieces.get(57).x = (int) (min_X + final_x_max * 0.8309524);
        pieces.get(57).y = (int) (puzzleHeight + (difference * 0.21428571428571427));

        pieces.get(58).x = (int) (min_X + final_x_max * 0.83055556);
        pieces.get(58).y = (int) (puzzleHeight + (difference * 0.44603174603174606));

        pieces.get(59).x = (int) (min_X + final_x_max * 0.8257936);
        pieces.get(59).y = (int) (puzzleHeight + (difference * 0.6603174603174603));


        pieces.get(60).x = (int) (min_X + final_x_max * 0.8845238);
        pieces.get(60).y = (int) (puzzleHeight + (difference * -0.03650793650793651));

        pieces.get(61).x = (int) (min_X + final_x_max * 0.88531744);
        pieces.get(61).y = (int) (puzzleHeight + (difference * 0.2222222222222222));

        pieces.get(62).x = (int) (min_X + final_x_max * 0.8865079);
        pieces.get(62).y = (int) (puzzleHeight + (difference * 0.42857142857142855));

        pieces.get(63).x = (int) (min_X + final_x_max * 0.8837302);
        pieces.get(63).y = (int) (puzzleHeight + (difference * 0.6412698412698413));


        // Same clamp pass as the 36-piece layouts, applied to every piece in the list.
        for (int i = 0; i < pieces.size(); i++)
        {

            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            if (pieces.get(i).x<min_X)
            {
                pieces.get(i).x = min_X+10;
            }

            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }

    }
    // 9 pieces


    private void random_9() {


        // Nine-piece variant of the divisor scheme: it uses the same x_sum and y_sum as random_16,
        // nine fixed divisor pairs for the first nine shuffled entries, and the same downward
        // shift. With puzzleHeight 900 and coverAreaWidth 100, piece 0 gets x = (int)(800 /
        // -13.333) = -60 and y = (int)(1800 / 1.7234) = 1044, which becomes 1344 after the shift.
        double min_a = (-extendSize - coverAreaWidth);
        double max_a = (puzzleHeight + extendSize);

        double min_b=puzzleHeight;
        double max_b=puzzleHeight;

        // Same shift as random_16: one third of puzzleHeight by integer division.
        int extrapixel=puzzleHeight/3;

        double x_sum = min_a + max_a;
        double y_sum = min_b + max_b;


        // The list needs at least nine pieces, and the shuffle decides which one lands on each
        // position.
        Collections.shuffle(pieces);


        pieces.get(0).x = (int) (x_sum / -13.333333333333334);
        pieces.get(0).y = (int) (y_sum / 1.7234042553191489);

        pieces.get(1).x = (int) (x_sum / 1.0778443113772456);
        pieces.get(1).y = (int) (y_sum / 1.7261587639850826);

        pieces.get(2).x = (int) (x_sum / 2.8346456692913384);
        pieces.get(2).y = (int) (y_sum / 2.192151556156969);


        // A divisor below 1 puts x beyond x_sum: 800 / 0.9023 gives 886.
        pieces.get(3).x = (int) (x_sum / 0.9022556390977443);
        pieces.get(3).y = (int) (y_sum / 3.220675944333996);


        pieces.get(4).x = (int) (x_sum / -6.101694915254237);
        pieces.get(4).y = (int) (y_sum / 3.2628398791540785);


        pieces.get(5).x = (int) (x_sum / -4.528301886792453);
        pieces.get(5).y = (int) (y_sum / 2.3275862068965516);

        pieces.get(6).x = (int) (x_sum / 1.978021978021978);
        pieces.get(6).y = (int) (y_sum / 3.076923076923077);

        pieces.get(7).x = (int) (x_sum / 1.0271041369472182);
        pieces.get(7).y = (int) (y_sum / 2.2995031937544357);

        pieces.get(8).x = (int) (x_sum / 2.4827586206896552);
        pieces.get(8).y = (int) (y_sum / 1.8120805369127517);


        // The shift applies to every piece, so pieces beyond index 8 only move down from their
        // previous y.
        for (int i = 0; i < pieces.size(); i++)
        {
            pieces.get(i).y = (pieces.get(i).y+extrapixel);
        }

    }



    /**
     * Places pieces by section. The list is shuffled, then the pieces of each section 1 to 4, in
     * shuffled order, take slots 0, 1, 2 and onward from the 36-position table used by random_36.
     * Pieces in different sections that reach the same slot number get identical coordinates and
     * so stack. A section with more than 36 pieces makes pixel_x.get throw
     * IndexOutOfBoundsException. Pieces with a section outside 1 to 4 are moved only by the clamp
     * pass.
     */
    private void random_144()
    {
        int final_x_max=max_X - min_X;
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }


        // These are parallel lists: entry k of pixel_x and entry k of pixel_y form slot k. Add
        // them in pairs so both lists keep the same length.
        ArrayList<Double>pixel_x=new ArrayList<>();
        ArrayList<Double>pixel_y=new ArrayList<>();


        // These entries repeat the 36 x and y fraction pairs of random_36, in the same order.
        pixel_x.add(0.026190476);
        pixel_y.add(0.5793650793650794);

        pixel_x.add(0.03452381);
        pixel_y.add(0.21904761904761905);

        pixel_x.add( 0.1265873);
        pixel_y.add( 0.2253968253968254 );

        pixel_x.add( 0.10357143);
        pixel_y.add(0.48412698412698413);

        pixel_x.add(0.17936508);
        pixel_y.add( 0.22698412698412698);

        pixel_x.add( 0.2575397);
        pixel_y.add( 0.2492063492063492 );

        pixel_x.add(0.17738095);
        pixel_y.add(0.48412698412698413);

        pixel_x.add(0.2563492);
        pixel_y.add(0.4873015873015873);

        pixel_x.add(0.4857143);
        pixel_y.add(0.5825396825396826);

        pixel_x.add( 0.6345238);
        pixel_y.add( 0.5015873015873016 );

        pixel_x.add(0.7115079);
        pixel_y.add(0.49682539682539684);

        pixel_x.add(  0.78174603);
        pixel_y.add(  0.5968253968253968 );

        pixel_x.add( 0.8559524);
        pixel_y.add(0.5952380952380952 );

        pixel_x.add(0.025396826);
        pixel_y.add(-0.07936507936507936);

        pixel_x.add(0.0984127);
        pixel_y.add(-0.07936507936507936);

        pixel_x.add(0.17222223);
        pixel_y.add(-0.06825396825396825);

        pixel_x.add(0.24960317);
        pixel_y.add(-0.05873015873015873);

        pixel_x.add( 0.3472222);
        pixel_y.add(-0.06666666666666667 );

        pixel_x.add( 0.42142856);
        pixel_y.add( -0.06825396825396825);

        pixel_x.add(0.3281746);
        pixel_y.add( 0.22380952380952382 );

        pixel_x.add(0.33015874);
        pixel_y.add(0.49682539682539684);

        pixel_x.add( 0.40555555);
        pixel_y.add(0.5);

        pixel_x.add( 0.40357143);
        pixel_y.add( 0.22063492063492063 );

        pixel_x.add( 0.4753968);
        pixel_y.add( -0.07777777777777778 );

        pixel_x.add(0.5531746);
        pixel_y.add( 0.20634920634920634);

        pixel_x.add( 0.48055556);
        pixel_y.add( 0.20952380952380953 );

        pixel_x.add(  0.55515873);
        pixel_y.add( -0.0873015873015873 );

        pixel_x.add( 0.559127);
        pixel_y.add( 0.5047619047619047);

        pixel_x.add( 0.6301587);
        pixel_y.add( 0.21587301587301588 );

        pixel_x.add(0.6531746);
        pixel_y.add( -0.08095238095238096);

        pixel_x.add( 0.7107143);
        pixel_y.add( -0.08571428571428572 );

        pixel_x.add( 0.7277778);
        pixel_y.add( 0.2126984126984127);

        pixel_x.add(0.7829365);
        pixel_y.add(  -0.06825396825396825);

        pixel_x.add( 0.78055555);
        pixel_y.add( 0.2968253968253968 );

        pixel_x.add(  0.85238093);
        pixel_y.add( -0.0761904761904762 );

        pixel_x.add( 0.87142855);
        pixel_y.add(0.30634920634920637);

        // The shuffle comes after the tables are built and before the section loops, so it decides
        // which piece in each section takes which slot.
        Collections.shuffle(pieces);

        // every section reuses the same list of relative positions
        int x_count=0;

        // Each loop scans the whole list and advances x_count only on a match, so the n-th
        // section-1 piece in list order gets slot n.
        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==1)
            {
                // Same formulas as the fixed layouts: x = min_X + span * pixel_x[k] and y =
                // puzzleHeight + difference * pixel_y[k], where k is the section-local counter.
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        // The counter is reset so that section 2 starts again at slot 0 and reuses the same
        // positions.
        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==2)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }

        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==3)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==4)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        // The clamp pass runs over all pieces after every section has been placed.
        for (int i = 0; i < pieces.size(); i++)
        {

            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            if (pieces.get(i).x<min_X)
            {
                pieces.get(i).x = min_X+10;
            }

            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }


    }


    /**
     * Same section-by-section scheme as random_144 over sections 1 to 4, but with the 64 positions
     * of random_64. Each section may hold up to 64 pieces before pixel_x.get throws
     * IndexOutOfBoundsException. Pieces with a section outside 1 to 4 keep their previous
     * coordinates until the clamp pass.
     */
    private void random_225()
    {

        int final_x_max=max_X - min_X;
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }


        // These 64 pairs match the random_64 positions slot for slot.
        ArrayList<Double>pixel_x=new ArrayList<>();
        ArrayList<Double>pixel_y=new ArrayList<>();


        pixel_x.add(0.024603175);
        pixel_y.add(-0.05873015873015873);

        pixel_x.add(0.028968254);
        pixel_y.add(0.17777777777777778);

        pixel_x.add(0.02936508);
        pixel_y.add(0.6095238095238096 );

        pixel_x.add(0.026190476);
        pixel_y.add(0.3873015873015873 );

        pixel_x.add(0.08373016);
        pixel_y.add(-0.05238095238095238);

        pixel_x.add(0.08650794);
        pixel_y.add(0.6015873015873016 );

        pixel_x.add(0.083333336);
        pixel_y.add(0.3888888888888889 );

        pixel_x.add(0.086904764);
        pixel_y.add(0.1619047619047619);

        pixel_x.add(0.14166667);
        pixel_y.add(-0.031746031746031744);

        pixel_x.add(0.14007936);
        pixel_y.add( 0.6);

        pixel_x.add(0.14166667);
        pixel_y.add( 0.4);

        pixel_x.add(0.15912698);
        pixel_y.add( 0.16507936507936508 );

        pixel_x.add( 0.1984127);
        pixel_y.add( 0.18412698412698414);

        pixel_x.add(0.2);
        pixel_y.add( -0.03968253968253968);

        pixel_x.add(0.19801587);
        pixel_y.add( 0.46984126984126984);

        pixel_x.add( 0.1968254);
        pixel_y.add( 0.6031746031746031);

        pixel_x.add( 0.2718254);
        pixel_y.add( -0.023809523809523808);

        pixel_x.add( 0.25396827);
        pixel_y.add( 0.4158730158730159);

        pixel_x.add( 0.25396827);
        pixel_y.add( 0.6015873015873016);

        pixel_x.add( 0.25515872);
        pixel_y.add( 0.18571428571428572);

        pixel_x.add(0.31746033);
        pixel_y.add( -0.023809523809523808);

        pixel_x.add(0.32777777);
        pixel_y.add( 0.1873015873015873);

        pixel_x.add(0.32698414);
        pixel_y.add( 0.4126984126984127);

        pixel_x.add(0.30912697);
        pixel_y.add( 0.6841269841269841);

        pixel_x.add( 0.37579367);
        pixel_y.add(-0.023809523809523808 );

        pixel_x.add(0.365873);
        pixel_y.add( 0.6111111111111112);

        pixel_x.add( 0.3702381);
        pixel_y.add( 0.19365079365079366);

        pixel_x.add( 0.36785713);
        pixel_y.add( 0.39206349206349206);

        pixel_x.add(  0.43095237);
        pixel_y.add( -0.03650793650793651);

        pixel_x.add( 0.42738095);
        pixel_y.add( 0.25396825396825395);

        pixel_x.add( 0.42777777);
        pixel_y.add( 0.4714285714285714);

        pixel_x.add( 0.42301586);
        pixel_y.add(0.6190476190476191);

        pixel_x.add( 0.4892857);
        pixel_y.add(-0.031746031746031744);
        pixel_x.add(  0.4861111);
        pixel_y.add( 0.19523809523809524);

        pixel_x.add( 0.48492062);
        pixel_y.add( 0.6158730158730159);

        pixel_x.add(0.4861111);
        pixel_y.add( 0.4142857142857143);

        pixel_x.add( 0.5472222);
        pixel_y.add( -0.03650793650793651);

        pixel_x.add(0.54444444);
        pixel_y.add( 0.25873015873015875 );

        pixel_x.add(0.54285717);
        pixel_y.add(0.626984126984127);

        pixel_x.add(  0.559127);
        pixel_y.add( 0.473015873015873);

        pixel_x.add( 0.6186508);
        pixel_y.add( -0.026984126984126985);

        pixel_x.add( 0.60079366);
        pixel_y.add( 0.6253968253968254);

        pixel_x.add(  0.6753968);
        pixel_y.add( -0.0380952380952381);

        pixel_x.add(0.66071427);
        pixel_y.add( 0.18571428571428572);

        pixel_x.add(0.60198414);
        pixel_y.add( 0.19523809523809524 );

        pixel_x.add(0.6015873);
        pixel_y.add( 0.4111111111111111);

        pixel_x.add( 0.71666664);
        pixel_y.add( -0.03015873015873016);

        pixel_x.add(0.73333335);
        pixel_y.add( 0.19365079365079366);

        pixel_x.add( 0.71507937);
        pixel_y.add( 0.42063492063492064);

        pixel_x.add( 0.7734127);
        pixel_y.add(-0.03492063492063492);

        pixel_x.add( 0.77301586);
        pixel_y.add( 0.20476190476190476 );

        pixel_x.add( 0.65873015);
        pixel_y.add( 0.40634920634920635);

        pixel_x.add(  0.6571429);
        pixel_y.add(0.6317460317460317);

        pixel_x.add( 0.7111111);
        pixel_y.add(0.6507936507936508);

        pixel_x.add(  0.7714286);
        pixel_y.add( 0.4888888888888889);

        pixel_x.add( 0.7702381);
        pixel_y.add( 0.7126984126984127);

        pixel_x.add(  0.8277778);
        pixel_y.add( -0.04126984126984127);

        pixel_x.add( 0.8309524);
        pixel_y.add(  0.21428571428571427);

        pixel_x.add( 0.83055556);
        pixel_y.add( 0.44603174603174606);

        pixel_x.add( 0.8257936);
        pixel_y.add( 0.6603174603174603);

        pixel_x.add(0.8845238);
        pixel_y.add( -0.03650793650793651);

        pixel_x.add(0.88531744);
        pixel_y.add( 0.2222222222222222 );

        pixel_x.add( 0.8865079);
        pixel_y.add( 0.42857142857142855 );

        pixel_x.add(0.8837302);
        pixel_y.add(0.6412698412698413);


        // The shuffle order decides the slot order within each section.
        Collections.shuffle(pieces);

        // every section reuses the same list of relative positions
        int x_count=0;

        // Example: with sections of 57, 56, 56 and 56 pieces, the first section uses slots 0 to 56
        // and the others use slots 0 to 55.
        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==1)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==2)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }

        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==3)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==4)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        for (int i = 0; i < pieces.size(); i++)
        {

            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            if (pieces.get(i).x<min_X)
            {
                pieces.get(i).x = min_X+10;
            }

            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }


    }

    /**
     * Extends the section scheme to sections 1 to 9, with its own table of 49 positions. Every
     * section restarts at slot 0, so each may hold at most 49 pieces. For example, 400 pieces
     * split into four sections of 45 and five of 44 use slots 0 to 44 and 0 to 43 respectively.
     */
    private void random_400()
    {


        int final_x_max=max_X - min_X;
        int difference=puzzleHeight/6;
        difference=(int)(difference*3.5);
        if(difference>(screenHeight-puzzleHeight))
        {
            difference=(screenHeight-puzzleHeight);
        }


        // This table of 49 pairs differs from both the 36-position and the 64-position tables.
        ArrayList<Double>pixel_x=new ArrayList<>();
        ArrayList<Double>pixel_y=new ArrayList<>();


        // Example: with min_X 40, span 1000, puzzleHeight 900 and difference 525, slot 0 lands at
        // x 65 and y 869.
        pixel_x.add(0.025);
        pixel_y.add(-0.05873015873015873);

        pixel_x.add(0.02936508);
        pixel_y.add(0.17777777777777778);

        pixel_x.add(0.029761905);
        pixel_y.add(0.6095238095238096 );

        pixel_x.add(0.026190476);
        pixel_y.add(0.3873015873015873 );

        pixel_x.add(0.1015873);
        pixel_y.add( 0.35873015873015873);

        pixel_x.add(0.16269842);
        pixel_y.add(0.5952380952380952);

        pixel_x.add(0.16746032);
        pixel_y.add( 0.4031746031746032);

        pixel_x.add(0.18412699);
        pixel_y.add(  0.1523809523809524);

        pixel_x.add(0.1829365);
        pixel_y.add(-0.05555555555555555);

        pixel_x.add(0.09484127);
        pixel_y.add(-0.09365079365079365 );

        pixel_x.add(0.11825397);
        pixel_y.add( 0.19365079365079366);

        pixel_x.add(  0.11785714);
        pixel_y.add( 0.5968253968253968);

        pixel_x.add(0.23412699);
        pixel_y.add( 0.3952380952380952);

        pixel_x.add(0.23809524);
        pixel_y.add( 0.1761904761904762);

        pixel_x.add( 0.2376984);
        pixel_y.add( -0.06984126984126984);

        pixel_x.add( 0.23730159);
        pixel_y.add(  0.6190476190476191);

        // A y fraction of 0.0 puts this slot exactly at puzzleHeight.
        pixel_x.add( 0.30436507);
        pixel_y.add( 0.0);

        pixel_x.add( 0.30476192);
        pixel_y.add(   0.18888888888888888);

        pixel_x.add(  0.30595237);
        pixel_y.add( 0.6777777777777778);

        pixel_x.add(  0.30634922);
        pixel_y.add( 0.3746031746031746);

        pixel_x.add(  0.37261903);
        pixel_y.add( 0.37777777777777777);

        pixel_x.add(    0.37261903);
        pixel_y.add( 0.1619047619047619);

        pixel_x.add(  0.3734127);
        pixel_y.add( 0.6095238095238096);

        pixel_x.add(  0.3765873);
        pixel_y.add( -0.06031746031746032);

        pixel_x.add( 0.44761905);
        pixel_y.add(-0.05396825396825397 );

        pixel_x.add( 0.44246033);
        pixel_y.add(  0.37777777777777777);

        pixel_x.add( 0.44365078  );
        pixel_y.add( 0.13174603174603175);

        pixel_x.add(  0.44246033);
        pixel_y.add( 0.6047619047619047);

        pixel_x.add( 0.51111114);
        pixel_y.add( 0.5873015873015873);

        pixel_x.add(0.5150794);
        pixel_y.add( 0.3888888888888889);

        pixel_x.add(0.5043651);
        pixel_y.add( 0.18095238095238095);

        pixel_x.add( 0.51230156);
        pixel_y.add( -0.044444444444444446);

        pixel_x.add( 0.58928573);
        pixel_y.add( -0.004761904761904762);

        pixel_x.add(  0.60436505);
        pixel_y.add( 0.37777777777777777);

        pixel_x.add( 0.5809524);
        pixel_y.add( 0.15873015873015872);

        pixel_x.add( 0.5920635);
        pixel_y.add(0.6666666666666666);

        pixel_x.add(   0.6654762);
        pixel_y.add(  0.15396825396825398);

        pixel_x.add( 0.6829365);
        pixel_y.add( -0.08888888888888889);

        pixel_x.add( 0.66507936);
        pixel_y.add( 0.5888888888888889);

        pixel_x.add( 0.66309524);
        pixel_y.add(   0.32222222222222224 );

        pixel_x.add( 0.7424603);
        pixel_y.add(  0.17142857142857143);

        pixel_x.add( 0.76230156);
        pixel_y.add( -0.08253968253968254);

        pixel_x.add( 0.7416667);
        pixel_y.add( 0.6015873015873016);

        pixel_x.add( 0.74444443);
        pixel_y.add(  0.3682539682539683);

        pixel_x.add( 0.8194444);
        pixel_y.add( 0.1365079365079365);

        pixel_x.add(0.8142857);
        pixel_y.add( 0.5825396825396826);

        pixel_x.add( 0.81904763);
        pixel_y.add( 0.4095238095238095);

        pixel_x.add(0.8246032);
        pixel_y.add( -0.08412698412698413);

        pixel_x.add( 0.8718254);
        pixel_y.add(0.5587301587301587);


        // The shuffle must come after the tables and before the section loops so that slot order
        // within each section is random.
        Collections.shuffle(pieces);

        // every section reuses the same list of relative positions
        int x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==1)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==2)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }

        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==3)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==4)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        // Sections 5 to 9 repeat the same loop, and each reset keeps x_count from carrying over
        // between sections.
        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==5)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }

        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==6)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==7)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }

        x_count=0;


        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==8)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        x_count=0;

        for(int i=0;i<pieces.size();i++)
        {
            if(pieces.get(i).getSection()==9)
            {
                pieces.get(i).x = (int) (min_X + final_x_max *pixel_x.get(x_count));
                pieces.get(i).y = (int) ((puzzleHeight + (difference * pixel_y.get(x_count))));

                x_count++;

            }
        }


        // The clamp pass covers pieces of every section. Any piece whose section is outside 1 to 9
        // is moved only by this step.
        for (int i = 0; i < pieces.size(); i++)
        {

            if ((pieces.get(i).y+pieces.get(i).height)>(puzzleHeight+difference))
            {

                pieces.get(i).y = ((puzzleHeight+difference)-pieces.get(i).height-10);


            }

            if (pieces.get(i).x<min_X)
            {
                pieces.get(i).x = min_X+10;
            }

            if ((pieces.get(i).x+pieces.get(i).width)>max_X)
            {
                pieces.get(i).x = (max_X-pieces.get(i).width-10);

            }
        }


    }



}
