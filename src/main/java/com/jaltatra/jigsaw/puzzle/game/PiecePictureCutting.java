/*
 * Cuts single jigsaw pieces out of a puzzle picture as transparent bitmaps, each with a shaped
 * outline and a shadow drawn over it. The constructor decodes every mask and shadow drawable once
 * from the given Resources and keeps them for the life of the object. For each piece, the caller
 * first calls pictureCuttingSetParams with the piece's grid position and pixel cell. That call
 * stores the values and derives a larger cut rectangle through calPropetries. Then
 * createBitmap(neighbor) crops that rectangle, picks the mask and shadow pair for the neighbor
 * code, stretches both to the crop's size and composites them, always using the rectangle from the
 * most recent parameter call.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * One instance holds the state of one piece at a time, and createBitmap reads the fields that
 * pictureCuttingSetParams wrote. Calls for two pieces must not be interleaved between setting the
 * parameters and creating the bitmap, or the second piece's rectangle is used for both.
 */
public class PiecePictureCutting {

    /**
     * Total number of pieces. calPropetries takes its square root as the side length of the grid,
     * so 16 gives a 4 by 4 grid whose last row and column index is 3. A count that is not a
     * perfect square gives a fractional last index, which no row or column equals.
     */
    private int piecesNumber=0;
    /**
     * Only ever compared with zero: piece 0 takes the first branch of calPropetries whatever its
     * row and col are.
     */
    private int pieceId=0;
    /**
     * Top-left corner of the piece's nominal cell, in puzzlePicture pixels; together with
     * pieceWidth and pieceHeight it is the input to the cut rectangle.
     */
    private int xCoord=0;
    private int yCoord=0;
    private int pieceWidth=0;
    private int pieceHeight=0;
    /**
     * Zero-based grid indices that decide which branch of calPropetries applies.
     */
    private int row=0;
    private int col=0;
    /**
     * Divisor for the overhang added on an extended side. For example, 100 / 3.26315789 ≈ 30.6
     * pixels, so each extended side adds about 30.6% of the piece's size.
     */
    private final double extendFactor = 3.26315789;

    /**
     * Rectangle that createBitmap actually crops: the cell grown by one overhang on each side that
     * the chosen branch of calPropetries extends. Only calPropetries writes these fields.
     */
    private int xCoord_cut=0;
    private int yCoord_cut=0;
    private int pieceWidth_cut=0;
    private int pieceHeight_cut=0;

    /**
     * Source image that every piece is cropped from. The constructor stores it by reference, and
     * every cut rectangle must fit inside it.
     */
    private Bitmap puzzlePicture= null;
    /**
     * Resources from which the constructor decodes all mask and shadow drawables.
     */
    private Resources res=null;

    /**
     * Masks and shadows are paired by the same four-digit suffix, and createBitmap's switch maps a
     * neighbor code to the pair with that suffix. A mask supplies the alpha shape of the piece;
     * its shadow is painted on top of the cut piece.
     */
    private Bitmap mask_2102 = null;
    private Bitmap shadow_2102 = null;
    private Bitmap mask_2210 = null;
    private Bitmap shadow_2210 = null;
    private Bitmap mask_1022 = null;
    private Bitmap shadow_1022 = null;
    private Bitmap mask_0221 = null;
    private Bitmap shadow_0221 = null;
    private Bitmap mask_2010 = null;
    private Bitmap shadow_2010 = null;
    private Bitmap mask_1012 = null;
    private Bitmap shadow_1012 = null;
    private Bitmap mask_0101 = null;
    private Bitmap shadow_0101 = null;
    private Bitmap mask_1210 = null;
    private Bitmap shadow_1210 = null;
    private Bitmap mask_1020 = null;
    private Bitmap shadow_1020 = null;
    private Bitmap mask_2110 = null;
    private Bitmap shadow_2110 = null;
    private Bitmap mask_1002 = null;
    private Bitmap shadow_1002 = null;
    private Bitmap mask_0210 = null;
    private Bitmap shadow_0210 = null;
    private Bitmap mask_1021 = null;
    private Bitmap shadow_1021 = null;
    private Bitmap mask_2101 = null;
    private Bitmap shadow_2101 = null;
    private Bitmap mask_1102 = null;
    private Bitmap shadow_1102 = null;
    private Bitmap mask_0000 = null;
    private Bitmap shadow_0000 = null;
    private Bitmap mask_1011 = null;
    private Bitmap shadow_1011 = null;
    private Bitmap mask_0201 = null;
    private Bitmap shadow_0201 = null;
    private Bitmap mask_1000 = null;
    private Bitmap shadow_1000 = null;
    private Bitmap mask_0011 = null;
    private Bitmap shadow_0011 = null;
    private Bitmap mask_1211 = null;
    private Bitmap shadow_1211 = null;
    private Bitmap mask_1121 = null;
    private Bitmap shadow_1121 = null;
    private Bitmap mask_0020 = null;
    private Bitmap shadow_0020 = null;
    private Bitmap mask_0001 = null;
    private Bitmap shadow_0001 = null;
    private Bitmap mask_1001 = null;
    private Bitmap shadow_1001 = null;
    private Bitmap mask_1111 = null;
    private Bitmap shadow_1111 = null;
    private Bitmap mask_1201 = null;
    private Bitmap shadow_1201 = null;
    private Bitmap mask_1112 = null;
    private Bitmap shadow_1112 = null;
    private Bitmap mask_1110 = null;
    private Bitmap shadow_1110 = null;
    private Bitmap mask_0100 = null;
    private Bitmap shadow_0100 = null;
    private Bitmap mask_0010 = null;
    private Bitmap shadow_0010 = null;
    private Bitmap mask_0102 = null;
    private Bitmap shadow_0102 = null;
    private Bitmap mask_1101 = null;
    private Bitmap shadow_1101 = null;
    private Bitmap mask_0121 = null;
    private Bitmap shadow_0121 = null;
    private Bitmap mask_2001 = null;
    private Bitmap shadow_2001 = null;
    private Bitmap mask_0111 = null;
    private Bitmap shadow_0111 = null;
    private Bitmap mask_0112 = null;
    private Bitmap shadow_0112 = null;
    private Bitmap mask_0200 = null;
    private Bitmap shadow_0200 = null;
    private Bitmap mask_1100 = null;
    private Bitmap shadow_1100 = null;
    private Bitmap mask_0211 = null;
    private Bitmap shadow_0211 = null;
    private Bitmap mask_1120 = null;
    private Bitmap shadow_1120 = null;
    private Bitmap mask_0110 = null;
    private Bitmap shadow_0110 = null;
    private Bitmap mask_0021 = null;
    private Bitmap shadow_0021 = null;

    /**
     * Decodes all 43 mask and shadow pairs up front, so construction does the resource loading and
     * each later createBitmap only scales and composites. Every decoded bitmap stays referenced by
     * this object for as long as it lives.
     */
    public PiecePictureCutting(Bitmap puzzlePicture, Resources res){
        this.puzzlePicture = puzzlePicture;
        this.res = res;
        mask_2102 = BitmapFactory.decodeResource(res, R.drawable.mask_2102);
        shadow_2102 = BitmapFactory.decodeResource(res, R.drawable.shadow_2102);
        mask_2210 = BitmapFactory.decodeResource(res, R.drawable.mask_2210);
        shadow_2210 = BitmapFactory.decodeResource(res, R.drawable.shadow_2210);
        mask_1022 = BitmapFactory.decodeResource(res, R.drawable.mask_1022);
        shadow_1022 = BitmapFactory.decodeResource(res, R.drawable.shadow_1022);
        mask_0221 = BitmapFactory.decodeResource(res, R.drawable.mask_0221);
        shadow_0221 = BitmapFactory.decodeResource(res, R.drawable.shadow_0221);
        mask_2010 = BitmapFactory.decodeResource(res, R.drawable.mask_2010);
        shadow_2010 = BitmapFactory.decodeResource(res, R.drawable.shadow_2010);
        mask_1012 = BitmapFactory.decodeResource(res, R.drawable.mask_1012);
        shadow_1012 = BitmapFactory.decodeResource(res, R.drawable.shadow_1012);
        mask_0101 = BitmapFactory.decodeResource(res, R.drawable.mask_0101);
        shadow_0101 = BitmapFactory.decodeResource(res, R.drawable.shadow_0101);
        mask_1210 = BitmapFactory.decodeResource(res, R.drawable.mask_1210);
        shadow_1210 = BitmapFactory.decodeResource(res, R.drawable.shadow_1210);
        mask_1020 = BitmapFactory.decodeResource(res, R.drawable.mask_1020);
        shadow_1020 = BitmapFactory.decodeResource(res, R.drawable.shadow_1020);
        mask_2110 = BitmapFactory.decodeResource(res, R.drawable.mask_2110);
        shadow_2110 = BitmapFactory.decodeResource(res, R.drawable.shadow_2110);
        mask_1002 = BitmapFactory.decodeResource(res, R.drawable.mask_1002);
        shadow_1002 = BitmapFactory.decodeResource(res, R.drawable.shadow_1002);
        mask_0210 = BitmapFactory.decodeResource(res, R.drawable.mask_0210);
        shadow_0210 = BitmapFactory.decodeResource(res, R.drawable.shadow_0210);
        mask_1021 = BitmapFactory.decodeResource(res, R.drawable.mask_1021);
        shadow_1021 = BitmapFactory.decodeResource(res, R.drawable.shadow_1021);
        mask_2101 = BitmapFactory.decodeResource(res, R.drawable.mask_2101);
        shadow_2101 = BitmapFactory.decodeResource(res, R.drawable.shadow_2101);
        mask_1102 = BitmapFactory.decodeResource(res, R.drawable.mask_1102);
        shadow_1102 = BitmapFactory.decodeResource(res, R.drawable.shadow_1102);
        mask_0000 = BitmapFactory.decodeResource(res, R.drawable.mask_0000);
        shadow_0000 = BitmapFactory.decodeResource(res, R.drawable.shadow_0000);
        mask_1011 = BitmapFactory.decodeResource(res, R.drawable.mask_1011);
        shadow_1011 = BitmapFactory.decodeResource(res, R.drawable.shadow_1011);
        mask_0201 = BitmapFactory.decodeResource(res, R.drawable.mask_0201);
        shadow_0201 = BitmapFactory.decodeResource(res, R.drawable.shadow_0201);
        mask_1000 = BitmapFactory.decodeResource(res, R.drawable.mask_1000);
        shadow_1000 = BitmapFactory.decodeResource(res, R.drawable.shadow_1000);
        mask_0011 = BitmapFactory.decodeResource(res, R.drawable.mask_0011);
        shadow_0011 = BitmapFactory.decodeResource(res, R.drawable.shadow_0011);
        mask_1211 = BitmapFactory.decodeResource(res, R.drawable.mask_1211);
        shadow_1211 = BitmapFactory.decodeResource(res, R.drawable.shadow_1211);
        mask_1121 = BitmapFactory.decodeResource(res, R.drawable.mask_1121);
        shadow_1121 = BitmapFactory.decodeResource(res, R.drawable.shadow_1121);
        mask_0020 = BitmapFactory.decodeResource(res, R.drawable.mask_0020);
        shadow_0020 = BitmapFactory.decodeResource(res, R.drawable.shadow_0020);
        mask_0001 = BitmapFactory.decodeResource(res, R.drawable.mask_0001);
        shadow_0001 = BitmapFactory.decodeResource(res, R.drawable.shadow_0001);
        mask_1001 = BitmapFactory.decodeResource(res, R.drawable.mask_1001);
        shadow_1001 = BitmapFactory.decodeResource(res, R.drawable.shadow_1001);
        mask_1111 = BitmapFactory.decodeResource(res, R.drawable.mask_1111);
        shadow_1111 = BitmapFactory.decodeResource(res, R.drawable.shadow_1111);
        mask_1201 = BitmapFactory.decodeResource(res, R.drawable.mask_1201);
        shadow_1201 = BitmapFactory.decodeResource(res, R.drawable.shadow_1201);
        mask_1112 = BitmapFactory.decodeResource(res, R.drawable.mask_1112);
        shadow_1112 = BitmapFactory.decodeResource(res, R.drawable.shadow_1112);
        mask_1110 = BitmapFactory.decodeResource(res, R.drawable.mask_1110);
        shadow_1110 = BitmapFactory.decodeResource(res, R.drawable.shadow_1110);
        mask_0100 = BitmapFactory.decodeResource(res, R.drawable.mask_0100);
        shadow_0100 = BitmapFactory.decodeResource(res, R.drawable.shadow_0100);
        mask_0010 = BitmapFactory.decodeResource(res, R.drawable.mask_0010);
        shadow_0010 = BitmapFactory.decodeResource(res, R.drawable.shadow_0010);
        mask_0102 = BitmapFactory.decodeResource(res, R.drawable.mask_0102);
        shadow_0102 = BitmapFactory.decodeResource(res, R.drawable.shadow_0102);
        mask_1101 = BitmapFactory.decodeResource(res, R.drawable.mask_1101);
        shadow_1101 = BitmapFactory.decodeResource(res, R.drawable.shadow_1101);
        mask_0121 = BitmapFactory.decodeResource(res, R.drawable.mask_0121);
        shadow_0121 = BitmapFactory.decodeResource(res, R.drawable.shadow_0121);
        mask_2001 = BitmapFactory.decodeResource(res, R.drawable.mask_2001);
        shadow_2001 = BitmapFactory.decodeResource(res, R.drawable.shadow_2001);
        mask_0111 = BitmapFactory.decodeResource(res, R.drawable.mask_0111);
        shadow_0111 = BitmapFactory.decodeResource(res, R.drawable.shadow_0111);
        mask_0112 = BitmapFactory.decodeResource(res, R.drawable.mask_0112);
        shadow_0112 = BitmapFactory.decodeResource(res, R.drawable.shadow_0112);
        mask_0200 = BitmapFactory.decodeResource(res, R.drawable.mask_0200);
        shadow_0200 = BitmapFactory.decodeResource(res, R.drawable.shadow_0200);
        mask_1100 = BitmapFactory.decodeResource(res, R.drawable.mask_1100);
        shadow_1100 = BitmapFactory.decodeResource(res, R.drawable.shadow_1100);
        mask_0211 = BitmapFactory.decodeResource(res, R.drawable.mask_0211);
        shadow_0211 = BitmapFactory.decodeResource(res, R.drawable.shadow_0211);
        mask_1120 = BitmapFactory.decodeResource(res, R.drawable.mask_1120);
        shadow_1120 = BitmapFactory.decodeResource(res, R.drawable.shadow_1120);
        mask_0110 = BitmapFactory.decodeResource(res, R.drawable.mask_0110);
        shadow_0110 = BitmapFactory.decodeResource(res, R.drawable.shadow_0110);
        mask_0021 = BitmapFactory.decodeResource(res, R.drawable.mask_0021);
        shadow_0021 = BitmapFactory.decodeResource(res, R.drawable.shadow_0021);
    }

    // Sets the position and size of the piece to cut
    public void pictureCuttingSetParams(
            int piecesNumber,
            int pieceId,
            int xCoord,
            int yCoord,
            int pieceWidth,
            int pieceHeight,
            int row,
            int col
    ){
        // All eight fields must be stored before calPropetries runs, because it reads them both to
        // choose a branch and to compute the cut rectangle.
        this.piecesNumber = piecesNumber;
        this.pieceId = pieceId;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        this.pieceWidth = pieceWidth;
        this.pieceHeight = pieceHeight;
        this.row = row;
        this.col = col;
        // Refreshes the four cut fields so that the next createBitmap crops this piece and not the
        // previous one.
        this.calPropetries();
        printProperties();
    }
    //Computes the cut rectangle
    public void calPropetries(){
        // Branches are tested in order and the first match returns. Together they never extend
        // left when col is 0 or up when row is 0, and never right or down on the last column or
        // row, where the last index is sqrt(piecesNumber) - 1 compared as a double. If no branch
        // matches, the cut fields keep the values from the previous call. Piece 0 keeps its origin
        // and grows right and down by one overhang, so 100 by 80 becomes (int)(100 + 30.6) = 130
        // by (int)(80 + 24.5) = 104.
        if(pieceId == 0){
            this.xCoord_cut = this.xCoord;
            this.yCoord_cut = this.yCoord;
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
        // Top row, inner column: shifted left by one overhang, the width gains two overhangs, and
        // the height grows downward by one.
        if((this.row == 0)&&(this.col > 0)&(this.col < (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = this.yCoord;
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor*2);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
        // Top row, last column: shifted left and widened by a single overhang, so the right edge
        // stays at xCoord + pieceWidth apart from integer truncation.
        if((this.row == 0)&&(this.col == (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = this.yCoord;
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
        // Left column, inner row: the same as the top-row inner case on the other axis. x stays,
        // the cut shifts up one overhang, and the height gains two.
        if((this.col == 0)&&(this.row > 0)&&(this.row < (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = this.xCoord;
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor*2);
            return;
        }
        // Interior piece: grows by one overhang on all four sides. With xCoord 200, yCoord 160 and
        // a 100 by 80 cell: x = (int)(200 - 30.6) = 169, y = (int)(160 - 24.5) = 135, and the size
        // is (int)161.3 = 161 by (int)129.0 = 129.
        if((this.row > 0)&&(this.row < (Math.sqrt(this.piecesNumber)-1))&&(this.col > 0)&&(this.col < (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor*2);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor*2);
            return;
        }
        // Last column, inner row: shifted left and up; the width keeps only the left overhang
        // while the height gains two.
        if((this.row > 0)&&(this.row < (Math.sqrt(this.piecesNumber)-1))&&(this.col == (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor*2);
            return;
        }
        // Bottom-left corner: x stays, the cut shifts up one overhang, and each dimension gains a
        // single overhang.
        if((this.col == 0)&&(this.row == (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = this.xCoord;
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
        // Bottom row, inner column: two overhangs in width, but only the upper overhang in height.
        if((this.row == (Math.sqrt(this.piecesNumber)-1))&&(this.col > 0)&&(this.col < (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor*2);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
        // Bottom-right corner: shifted left and up, with one overhang per dimension, extending
        // only toward the inside of the grid.
        if((this.col == (Math.sqrt(this.piecesNumber)-1))&&(this.row == (Math.sqrt(this.piecesNumber)-1))){
            this.xCoord_cut = (int)(this.xCoord-this.pieceWidth/extendFactor);
            this.yCoord_cut = (int)(this.yCoord-this.pieceHeight/extendFactor);
            this.pieceWidth_cut = (int)(pieceWidth+pieceWidth/extendFactor);
            this.pieceHeight_cut = (int)(pieceHeight+pieceHeight/extendFactor);
            return;
        }
    }

    public  void printProperties(){
    }
    //Cut the piece out of the picture and shape it with its mask and shadow
    public Bitmap createBitmap(int neighbor){
        // Crops the rectangle from the last calPropetries run. The rectangle must lie within
        // puzzlePicture, since Bitmap.createBitmap throws IllegalArgumentException when it does
        // not.
        Bitmap piecePicture = Bitmap.createBitmap(puzzlePicture,xCoord_cut,yCoord_cut,pieceWidth_cut,pieceHeight_cut);
        Bitmap mask = null;
        Bitmap shadow = null;
        //Pick mask and shadow; codes with a leading zero are octal literals
        switch (neighbor){
            // Each case assigns the mask and shadow that share its digits, so adding a shape needs
            // a field pair, a decode in the constructor and a case here, all with the same suffix.
            // Callers must build codes the same way: 0101 has the value 65, while the plain number
            // 101 is a different value.
            case 2102:
                mask=mask_2102;
                shadow=shadow_2102;
                break;
            case 2210:
                mask=mask_2210;
                shadow=shadow_2210;
                break;
            case 1022:
                mask=mask_1022;
                shadow=shadow_1022;
                break;
            case 0221:
                mask=mask_0221;
                shadow=shadow_0221;
                break;
            case 2010:
                mask=mask_2010;
                shadow=shadow_2010;
                break;
            case 1012:
                mask=mask_1012;
                shadow=shadow_1012;
                break;
            case 0101:
                mask=mask_0101;
                shadow=shadow_0101;
                break;
            case 1210:
                mask=mask_1210;
                shadow=shadow_1210;
                break;
            case 1020:
                mask=mask_1020;
                shadow=shadow_1020;
                break;
            case 2110:
                mask=mask_2110;
                shadow=shadow_2110;
                break;
            case 1002:
                mask=mask_1002;
                shadow=shadow_1002;
                break;
            case 0210:
                mask=mask_0210;
                shadow=shadow_0210;
                break;
            case 1021:
                mask=mask_1021;
                shadow=shadow_1021;
                break;
            case 2101:
                mask=mask_2101;
                shadow=shadow_2101;
                break;
            case 1102:
                mask=mask_1102;
                shadow=shadow_1102;
                break;
            case 1011:
                mask=mask_1011;
                shadow=shadow_1011;
                break;
            case 0201:
                mask=mask_0201;
                shadow=shadow_0201;
                break;
            case 1000:
                mask=mask_1000;
                shadow=shadow_1000;
                break;
            case 0011:
                mask=mask_0011;
                shadow=shadow_0011;
                break;
            case 1211:
                mask=mask_1211;
                shadow=shadow_1211;
                break;
            case 1121:
                mask=mask_1121;
                shadow=shadow_1121;
                break;
            case 0020:
                mask=mask_0020;
                shadow=shadow_0020;
                break;
            case 0001:
                mask=mask_0001;
                shadow=shadow_0001;
                break;
            case 1001:
                mask=mask_1001;
                shadow=shadow_1001;
                break;
            case 1111:
                mask=mask_1111;
                shadow=shadow_1111;
                break;
            case 1201:
                mask=mask_1201;
                shadow=shadow_1201;
                break;
            case 1112:
                mask=mask_1112;
                shadow=shadow_1112;
                break;
            case 1110:
                mask=mask_1110;
                shadow=shadow_1110;
                break;
            case 0100:
                mask=mask_0100;
                shadow=shadow_0100;
                break;
            case 0010:
                mask=mask_0010;
                shadow=shadow_0010;
                break;
            case 0102:
                mask=mask_0102;
                shadow=shadow_0102;
                break;
            case 1101:
                mask=mask_1101;
                shadow=shadow_1101;
                break;
            case 0121:
                mask=mask_0121;
                shadow=shadow_0121;
                break;
            case 2001:
                mask=mask_2001;
                shadow=shadow_2001;
                break;
            case 0111:
                mask=mask_0111;
                shadow=shadow_0111;
                break;
            case 0112:
                mask=mask_0112;
                shadow=shadow_0112;
                break;
            case 0200:
                mask=mask_0200;
                shadow=shadow_0200;
                break;
            case 1100:
                mask=mask_1100;
                shadow=shadow_1100;
                break;
            case 0211:
                mask=mask_0211;
                shadow=shadow_0211;
                break;
            case 1120:
                mask=mask_1120;
                shadow=shadow_1120;
                break;
            case 0110:
                mask=mask_0110;
                shadow=shadow_0110;
                break;
            case 0021:
                mask=mask_0021;
                shadow=shadow_0021;
                break;
            case 0000:
                mask=mask_0000;
                shadow=shadow_0000;
                break;
        }
        //Create resize mask and shadow
        mask = Bitmap.createScaledBitmap(mask,piecePicture.getWidth(),piecePicture.getHeight(),false);
        // With filtering off, the stored drawables are stretched to the crop's exact size, so the
        // mask covers every pixel of the piece. This lets one drawable serve crops of different
        // sizes, such as 130 by 104 and 161 by 129.
        shadow = Bitmap.createScaledBitmap(shadow,piecePicture.getWidth(),piecePicture.getHeight(),false);
        //create a new bitmap with mask
        Bitmap result = Bitmap.createBitmap(piecePicture.getWidth(), piecePicture.getHeight(), Bitmap.Config.ARGB_8888);
        //create canvas
        Canvas mCanvas = new Canvas(result);
        // Uses an ARGB_8888 target so it has a full alpha channel, which the mask needs to make
        // everything outside the piece outline transparent.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the picture already on the canvas only where the mask is opaque, scaling
        // its alpha by the mask's alpha. The picture must be drawn before the mask, because DST_IN
        // clips only what is already there. The shadow comes last with default source-over
        // blending, so the mask does not cut it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        //draw bitmap
        mCanvas.drawBitmap(piecePicture, 0, 0, null);
        //draw mask
        mCanvas.drawBitmap(mask, 0, 0, paint);
        //Draw shadow
        mCanvas.drawBitmap(shadow, 0, 0, null);
        paint.setXfermode(null);
        // Returns a new bitmap on each call, owned by the caller; the stored masks and shadows are
        // only read, so they stay intact for later pieces.
        return result;
    }
}
