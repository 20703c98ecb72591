/*
 * Builds and hit-tests the in-game menu that sits below the puzzle: a bar of four square icons, a
 * separate menu toggle button, a section-picker image for large puzzles, and a saved snapshot of
 * progress. The constructor decodes and scales every bitmap once, and drawMenu and drawSections
 * then repaint into those cached bitmaps according to pressed-state flags that callers set through
 * the setters. The isFingerOn methods recompute the same rectangles the drawing code uses, so a
 * change to icon positions must be made in both places. drawSections reuses its last image until
 * its flag is set again.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

import java.util.ArrayList;

public class Menu {

    private Bitmap menuButton;

    /**
     * Callers set these flags through the setters; drawMenu reads the sections, edges-only and
     * peek flags to choose icon variants and the bar background.
     */
    private boolean menuVisible = false;
    private boolean homeButtonPressed = false;
    private boolean sectionsButtonPressed = false;
    private boolean edgesOnlyButtonPressed = false;
    private boolean peekButtonPressed = false;
    /**
     * Rebuild flag for drawSections: while it is true, the next call rebuilds the section image
     * and then clears it. drawMenu and setDrawSections set it again.
     */
    private boolean drawSections = true;

    /**
     * Y coordinate where the menu bar and menu button begin; every bar hit test uses it as its top
     * edge.
     */
    private int puzzleHeight;
    private int screenWidth;

    /**
     * Horizontal gap between the four bar icons, computed in the constructor.
     */
    private int offsetBetweenIcons;


    private Bitmap menuBackground;
    private Bitmap menuBackgroundSelectSection;
    private Bitmap homeButtonIcon;
    private Bitmap sectionsButtonIcon;
    private Bitmap edgesOnlyButtonIcon;
    private Bitmap peekButtonIcon;
    private Bitmap peekButtonIconPressed;
    private Bitmap edgesOnlyButtonIconPressed;
    private Bitmap sectionsButtonIconPressed;
    private Bitmap sectionsButtonIconInactive;

    private Bitmap section_144;
    private Bitmap section_400;
    private Bitmap sectionsBackground;

    private Paint paint;

    ArrayList<PuzzlePiece> puzzlePiece;
    private Bitmap puzzlePicture;
    private Bitmap puzzleBorder;

    /**
     * Scale of the coordinate space that piece destinations use; pieces are drawn into a square of
     * screenWidth times this factor, which is then resized to screenWidth.
     */
    double currentSectionScaleFactor;

    /**
     * When true, the peek icon uses the inactive artwork for both its normal and its pressed
     * state.
     */
    private boolean final_puzzle = false;


    public Menu(int puzzleHeight, int screenWidth, ArrayList<PuzzlePiece> puzzlePiece, Bitmap puzzlePicture, Bitmap puzzleBorder, double currentSectionScaleFactor, boolean final_puzzle) {


        menuButton = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_button);
        // The menu button is 55 by 39 dp, converted to pixels for the current display density.
        menuButton = Bitmap.createScaledBitmap(menuButton, (int) dipToPx(55), (int) dipToPx(39), false);

        menuBackground = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_background);
        // The bar is full screen width and one sixth as tall; a 1080 px screen gives a 1080 by 180
        // bar, and every icon below is scaled to a 180 px square.
        menuBackground = Bitmap.createScaledBitmap(menuBackground, screenWidth, screenWidth / 6, false);
        menuBackgroundSelectSection = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_background_select_section);
        menuBackgroundSelectSection = Bitmap.createScaledBitmap(menuBackgroundSelectSection, screenWidth, screenWidth / 6, false);

        homeButtonIcon = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_home_icon);
        homeButtonIcon = Bitmap.createScaledBitmap(homeButtonIcon, menuBackground.getHeight(), menuBackground.getHeight(), false);

        sectionsButtonIcon = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_sections_icon);
        sectionsButtonIcon = Bitmap.createScaledBitmap(sectionsButtonIcon, menuBackground.getHeight(), menuBackground.getHeight(), false);

        edgesOnlyButtonIcon = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_edges_icon);
        edgesOnlyButtonIcon = Bitmap.createScaledBitmap(edgesOnlyButtonIcon, menuBackground.getHeight(), menuBackground.getHeight(), false);

        // In the final puzzle, both peek bitmaps come from the same inactive resource, so pressing
        // peek shows no visual change.
        if (final_puzzle) {

            peekButtonIcon = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_peek_icon_inactive);
            peekButtonIconPressed = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_peek_icon_inactive);

        } else {
            peekButtonIcon = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_peek_icon);
            peekButtonIconPressed = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_peek_icon_pressed);
        }

        peekButtonIcon = Bitmap.createScaledBitmap(peekButtonIcon, menuBackground.getHeight(), menuBackground.getHeight(), false);
        peekButtonIconPressed = Bitmap.createScaledBitmap(peekButtonIconPressed, menuBackground.getHeight(), menuBackground.getHeight(), false);

        edgesOnlyButtonIconPressed = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_edges_icon_pressed);
        edgesOnlyButtonIconPressed = Bitmap.createScaledBitmap(edgesOnlyButtonIconPressed, menuBackground.getHeight(), menuBackground.getHeight(), false);

        sectionsButtonIconPressed = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_sections_icon_pressed);
        sectionsButtonIconPressed = Bitmap.createScaledBitmap(sectionsButtonIconPressed, menuBackground.getHeight(), menuBackground.getHeight(), false);

        sectionsButtonIconInactive = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.menu_sections_icon_inactive);
        sectionsButtonIconInactive = Bitmap.createScaledBitmap(sectionsButtonIconInactive, menuBackground.getHeight(), menuBackground.getHeight(), false);

        section_144 = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.section_144);
        section_144 = Bitmap.createScaledBitmap(section_144, screenWidth, screenWidth, false);

        // Blank placeholder of the right size; the first drawSections call replaces it because the
        // rebuild flag starts true.
        sectionsBackground = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);

        section_400 = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.section_400);
        section_400 = Bitmap.createScaledBitmap(section_400, screenWidth, screenWidth, false);

        this.puzzleHeight = puzzleHeight;
        this.screenWidth = screenWidth;

        paint = new Paint();
        paint.setAntiAlias(true);

        // Four icons of bar height leave five equal gaps; with a 1080 by 180 bar, (1080 - 720) / 5
        // = 72, placing icons at x = 72, 324, 576 and 828.
        offsetBetweenIcons = (menuBackground.getWidth() - menuBackground.getHeight() * 4) / 5;

        this.puzzlePiece = puzzlePiece;
        this.puzzlePicture = puzzlePicture;
        this.puzzleBorder = puzzleBorder;
        this.currentSectionScaleFactor = currentSectionScaleFactor;
        this.final_puzzle = final_puzzle;

    }

    public Bitmap drawMenuButton() {
        return menuButton;
    }

    /**
     * Returns the bitmap for the bar: while sections are closed, the same bar bitmap is repainted
     * in place and returned; while they are open, the alternate background is returned unchanged.
     */
    public Bitmap drawMenu() {


        if (!sectionsButtonPressed) {

            // The bar bitmap is reused across calls, so it is cleared to white before the icons
            // are drawn over it again.
            menuBackground.eraseColor(PuzzleApplication.getContext().getResources().getColor(R.color.colorWhite));

            Canvas enhancedCanvas = new Canvas(menuBackground);

            enhancedCanvas.drawBitmap(homeButtonIcon, offsetBetweenIcons, 0, paint);

            // Sections need at least 144 pieces; a smaller puzzle always gets the inactive
            // sections icon.
            if (puzzlePiece.size() < 144) {
                enhancedCanvas.drawBitmap(sectionsButtonIconInactive, (offsetBetweenIcons * 2) + menuBackground.getHeight(), 0, paint);
            } else if (sectionsButtonPressed) {
                enhancedCanvas.drawBitmap(sectionsButtonIconPressed, (offsetBetweenIcons * 2) + menuBackground.getHeight(), 0, paint);
            } else {
                enhancedCanvas.drawBitmap(sectionsButtonIcon, (offsetBetweenIcons * 2) + menuBackground.getHeight(), 0, paint);
                // Marks the section image for rebuilding, so the next drawSections call shows
                // pieces placed since the last build.
                drawSections = true;
            }
            if (edgesOnlyButtonPressed) {
                enhancedCanvas.drawBitmap(edgesOnlyButtonIconPressed, (offsetBetweenIcons * 3) + (menuBackground.getHeight() * 2), 0, paint);
            } else {
                enhancedCanvas.drawBitmap(edgesOnlyButtonIcon, (offsetBetweenIcons * 3) + (menuBackground.getHeight() * 2), 0, paint);
            }
            if (peekButtonPressed) {
                enhancedCanvas.drawBitmap(peekButtonIconPressed, (offsetBetweenIcons * 4) + (menuBackground.getHeight() * 3), 0, paint);
            } else {
                enhancedCanvas.drawBitmap(peekButtonIcon, (offsetBetweenIcons * 4) + (menuBackground.getHeight() * 3), 0, paint);
            }
            return menuBackground;

        } else {
            return menuBackgroundSelectSection;

        }
    }

    /**
     * Composes the section picker: the full picture at low opacity, the border, a grid overlay
     * chosen by piece count, then every placed piece. The result is cached and rebuilt only when
     * the flag is set.
     */
    public Bitmap drawSections(CheckIfAllPiecesArePlaceTogether checkIfAllPiecesArePlaceTogether) {
        if (drawSections) {

            sectionsBackground = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);

            Bitmap scaledPicture = Bitmap.createBitmap((int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), Bitmap.Config.ARGB_8888);

            Canvas enhancedCanvas = new Canvas(sectionsBackground);
            Canvas enhancedCanvasScaledPicture = new Canvas(scaledPicture);
            Paint faintPaint = new Paint();
            // Alpha 43 out of 255 draws the picture at about 17 percent opacity, as a faint guide
            // behind placed pieces.
            faintPaint.setAlpha(43);


            enhancedCanvas.drawBitmap(puzzlePicture, 0, 0, faintPaint);
            enhancedCanvas.drawBitmap(puzzleBorder, 0, 0, paint);

            for (int i = 0; i < puzzlePiece.size(); i++) {
                // Only pieces that are in place or that pass checkCurrentPiece are painted; the
                // others leave the faint guide visible.
                if (puzzlePiece.get(i).isInPlace() || checkIfAllPiecesArePlaceTogether.checkCurrentPiece(puzzlePiece.get(i))) {
                    enhancedCanvasScaledPicture.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).getDestinationX(), puzzlePiece.get(i).getDestinationY(), paint);
                }
            }

            // The overlay is chosen by exact piece count: 225 reuses the 144 overlay, and any
            // other count draws no grid.
            switch (puzzlePiece.size()) {
                case 144:
                    enhancedCanvas.drawBitmap(section_144, 0, 0, paint);
                    break;
                case 400:
                    enhancedCanvas.drawBitmap(section_400, 0, 0, paint);
                    break;
                case 225:
                    enhancedCanvas.drawBitmap(section_144, 0, 0, paint);
                    break;
            }
            // Destinations are in the scaled space, so this layer is resized to screenWidth to
            // line up with the picture; a factor of 2.0 on a 1080 px screen draws into 2160 px and
            // halves it.
            enhancedCanvas.drawBitmap(Bitmap.createScaledBitmap(scaledPicture, screenWidth, screenWidth, false), 0, 0, paint);

            drawSections = false;
        }
        return sectionsBackground;

    }

    /**
     * Builds the same layers as drawSections, but over the in-progress background and without a
     * grid, and stores the result under name plus ".jpeg". It decodes the background again on
     * every call.
     */
    public void drawPuzzleInProgress(String name, CheckIfAllPiecesArePlaceTogether checkIfAllPiecesArePlaceTogether) {

        Bitmap in_progress_background = BitmapFactory.decodeResource(PuzzleApplication.getContext().getResources(), R.drawable.in_progress_background);
        in_progress_background = Bitmap.createScaledBitmap(in_progress_background, screenWidth, screenWidth, false);
        Bitmap bitmap = Bitmap.createBitmap(in_progress_background.getWidth(), in_progress_background.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint overPaint = new Paint();
        overPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Paint faintPaint = new Paint();

        faintPaint.setAlpha(43);

        canvas.drawBitmap(in_progress_background, 0, 0, overPaint);
        // The scaled background has already been drawn into the snapshot, so it is recycled at
        // once.
        in_progress_background.recycle();

        canvas.drawBitmap(puzzlePicture, 0, 0, faintPaint);
        canvas.drawBitmap(puzzleBorder, 0, 0, overPaint);

        Bitmap scaledPicture = Bitmap.createBitmap((int) (screenWidth * currentSectionScaleFactor), (int) (screenWidth * currentSectionScaleFactor), Bitmap.Config.ARGB_8888);
        Canvas enhancedCanvasScaledPicture = new Canvas(scaledPicture);

        for (int i = 0; i < puzzlePiece.size(); i++) {
            if (puzzlePiece.get(i).isInPlace() || checkIfAllPiecesArePlaceTogether.checkCurrentPiece(puzzlePiece.get(i))) {
                enhancedCanvasScaledPicture.drawBitmap(puzzlePiece.get(i).getPiecePicture(), puzzlePiece.get(i).getDestinationX(), puzzlePiece.get(i).getDestinationY(), overPaint);
            }
        }

        Bitmap scaledSections = Bitmap.createScaledBitmap(scaledPicture, screenWidth, screenWidth, false);
        canvas.drawBitmap(scaledSections, 0, 0, overPaint);
        scaledSections.recycle();

        PuzzleApplication.dataManager.saveImageToInternalStorage(name + ".jpeg", bitmap);

    }


    public int getMenuButtonWidth() {
        return menuButton.getWidth();
    }

    /**
     * Converts density-independent pixels to pixels, using the application context's display
     * metrics.
     */
    private float dipToPx(float dip) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, PuzzleApplication.getContext().getResources().getDisplayMetrics());
    }

    // <<<-------------TOUCH EVENTS WITHIN THE BOUNDARIES OF THE MENU--------------------->>>
    public boolean isFingerInsideMenu(int x, int y) {

        // All four bounds are exclusive, so a touch at x = 0 or exactly on puzzleHeight counts as
        // outside the bar.
        int menuX0 = 0;
        int menuY0 = puzzleHeight;
        int menuX1 = screenWidth;
        int menuY1 = menuY0 + menuBackground.getHeight();

        return (x > menuX0 && x < menuX1 && y > menuY0 && y < menuY1);
    }

    public boolean isFingerOnMenuButton(int x, int y) {
        // The menu button occupies the right end of the bar's top edge, as wide and tall as its
        // scaled bitmap.
        int buttonX0 = screenWidth - menuButton.getWidth();
        int buttonY0 = puzzleHeight;
        int buttonX1 = screenWidth;
        int buttonY1 = buttonY0 + menuButton.getHeight();

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnHomeButton(int x, int y) {

        int buttonX0 = offsetBetweenIcons;
        int buttonY0 = puzzleHeight;
        int buttonX1 = offsetBetweenIcons + homeButtonIcon.getWidth();
        int buttonY1 = puzzleHeight + homeButtonIcon.getHeight();

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnPeekButton(int x, int y) {

        // Fourth slot: four gaps plus three icon widths, matching drawMenu; 72 * 4 + 180 * 3 = 828
        // on a 1080 px screen.
        int buttonX0 = ((offsetBetweenIcons * 4) + (peekButtonIcon.getWidth() * 3));
        int buttonY0 = puzzleHeight;
        int buttonX1 = ((offsetBetweenIcons * 4) + (peekButtonIcon.getWidth() * 4));
        int buttonY1 = puzzleHeight + homeButtonIcon.getHeight();

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnEdgesOnlyButton(int x, int y) {

        // Third slot, from 72 * 3 + 180 * 2 = 576 on a 1080 px screen; the right edge uses the
        // peek icon's width, which is the same because all icons are scaled to bar height.
        int buttonX0 = ((offsetBetweenIcons * 3) + (edgesOnlyButtonIcon.getWidth() * 2));
        int buttonY0 = puzzleHeight;
        int buttonX1 = ((offsetBetweenIcons * 3) + (peekButtonIcon.getWidth() * 3));
        int buttonY1 = puzzleHeight + edgesOnlyButtonIcon.getHeight();

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSectionsButton(int x, int y) {
        // Second slot, from two gaps plus one icon width, the same x that drawMenu uses for the
        // sections icon.
        int buttonX0 = ((offsetBetweenIcons * 2) + (sectionsButtonIcon.getWidth() * 1));
        int buttonY0 = puzzleHeight;
        int buttonX1 = ((offsetBetweenIcons * 2) + (sectionsButtonIcon.getWidth() * 2));
        int buttonY1 = puzzleHeight + sectionsButtonIcon.getHeight();

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    /**
     * For 144 pieces, sections 1 to 4 split the screenWidth square into 2 by 2 quadrants, numbered
     * row by row from the top left; bounds start at y = 0, not at puzzleHeight.
     */
    public boolean isFingerOnSection_1_144(int x, int y) {
        int buttonX0 = 0;
        int buttonY0 = 0;
        int buttonX1 = screenWidth / 2;
        int buttonY1 = screenWidth / 2;


        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_2_144(int x, int y) {

        int buttonX0 = screenWidth / 2;
        int buttonY0 = 0;
        int buttonX1 = screenWidth;
        int buttonY1 = screenWidth / 2;


        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_3_144(int x, int y) {

        int buttonX0 = 0;
        int buttonY0 = screenWidth / 2;
        int buttonX1 = screenWidth / 2;
        int buttonY1 = screenWidth;


        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_4_144(int x, int y) {

        int buttonX0 = screenWidth / 2;
        int buttonY0 = screenWidth / 2;
        int buttonX1 = screenWidth;
        int buttonY1 = screenWidth;


        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    /**
     * For 400 pieces, sections 1 to 9 form a 3 by 3 grid numbered row by row; integer division
     * gives the last row and column the extra pixels, so screenWidth 1000 gives cells ending at
     * 333, 666 and 1000.
     */
    public boolean isFingerOnSection_1_400(int x, int y) {

        int buttonX0 = 0;
        int buttonY0 = 0;
        int buttonX1 = screenWidth / 3;
        int buttonY1 = screenWidth / 3;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_2_400(int x, int y) {

        int buttonX0 = screenWidth / 3;
        int buttonY0 = 0;
        int buttonX1 = (screenWidth / 3) * 2;
        int buttonY1 = screenWidth / 3;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_3_400(int x, int y) {

        int buttonX0 = (screenWidth / 3) * 2;
        int buttonY0 = 0;
        int buttonX1 = screenWidth;
        int buttonY1 = screenWidth / 3;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }


    public boolean isFingerOnSection_4_400(int x, int y) {

        int buttonX0 = 0;
        int buttonY0 = screenWidth / 3;
        int buttonX1 = screenWidth / 3;
        int buttonY1 = (screenWidth / 3) * 2;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }


    public boolean isFingerOnSection_5_400(int x, int y) {

        int buttonX0 = screenWidth / 3;
        int buttonY0 = screenWidth / 3;
        int buttonX1 = (screenWidth / 3) * 2;
        int buttonY1 = (screenWidth / 3) * 2;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_6_400(int x, int y) {

        int buttonX0 = (screenWidth / 3) * 2;
        int buttonY0 = screenWidth / 3;
        int buttonX1 = screenWidth;
        int buttonY1 = (screenWidth / 3) * 2;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_7_400(int x, int y) {

        int buttonX0 = 0;
        int buttonY0 = (screenWidth / 3) * 2;
        int buttonX1 = screenWidth / 3;
        int buttonY1 = screenWidth;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_8_400(int x, int y) {

        int buttonX0 = screenWidth / 3;
        int buttonY0 = (screenWidth / 3) * 2;
        int buttonX1 = (screenWidth / 3) * 2;
        int buttonY1 = screenWidth;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }

    public boolean isFingerOnSection_9_400(int x, int y) {

        int buttonX0 = (screenWidth / 3) * 2;
        int buttonY0 = (screenWidth / 3) * 2;
        int buttonX1 = screenWidth;
        int buttonY1 = screenWidth;

        return (x > buttonX0 && x < buttonX1 && y > buttonY0 && y < buttonY1);
    }


    public boolean isMenuVisible() {
        return menuVisible;
    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    public boolean isHomeButtonPressed() {
        return homeButtonPressed;
    }

    public void setHomeButtonPressed(boolean homeButtonPressed) {
        this.homeButtonPressed = homeButtonPressed;
    }

    public boolean isSectionsButtonPressed() {
        return sectionsButtonPressed;
    }

    public void setSectionsButtonPressed(boolean sectionsButtonPressed) {
        this.sectionsButtonPressed = sectionsButtonPressed;
    }

    public boolean isEdgesOnlyButtonPressed() {
        return edgesOnlyButtonPressed;
    }

    public void setEdgesOnlyButtonPressed(boolean edgesOnlyButtonPressed) {
        this.edgesOnlyButtonPressed = edgesOnlyButtonPressed;
    }

    public boolean isPeekButtonPressed() {
        return peekButtonPressed;
    }

    public void setPeekButtonPressed(boolean peekButtonPressed) {
        this.peekButtonPressed = peekButtonPressed;
    }

    /**
     * Forces the next drawSections call to rebuild its image instead of returning the cached one.
     */
    public void setDrawSections(boolean drawSections) {
        this.drawSections = drawSections;
    }

}
