/*
 * Answers whether one puzzle piece counts as an edge piece for a given puzzle size. The piece's
 * shape code is tested first against one fixed set that applies to every size. Only if that misses
 * does the piece ID decide, using separate fixed ID lists for 144, 225 and 400 pieces. Any other
 * size, such as 36 or 64, depends on the shape alone, and a miss on both tests gives false.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;

public class CheckIfPieceHaveEdge {
    /**
     * The piece under test, fixed at construction, so each piece needs its own instance.
     */
    private PuzzlePiece puzzlePiece;
    /**
     * Total number of pieces in the puzzle. It selects which ID list applies; an unlisted value
     * skips all ID lists.
     */
    int piecesNumber = 0;

    public CheckIfPieceHaveEdge(int piecesNumber, PuzzlePiece puzzlePiece) {
        this.puzzlePiece = puzzlePiece;
        this.piecesNumber = piecesNumber;

    }

    /**
     * Reads shape and ID once, then returns at the first match. The answer depends only on these
     * two values and piecesNumber, with no other state involved.
     */
    public boolean isPieceHaveEdge() {
        int currenPieceShape = puzzlePiece.getShape();
        int currentPieceID = puzzlePiece.getId();
        // A shape match returns true for any piece count, even when the ID is in no list. The
        // chain stops at the first equal value, so the order of entries does not matter.
        if (
                currenPieceShape == 16
                        || currenPieceShape == 17
                        || currenPieceShape == 66
                        || currenPieceShape == 74
                        || currenPieceShape == 81
                        || currenPieceShape == 128
                        || currenPieceShape == 129
                        || currenPieceShape == 136
                        || currenPieceShape == 137
                        || currenPieceShape == 145
                        || currenPieceShape == 1002
                        || currenPieceShape == 1012
                        || currenPieceShape == 1020
                        || currenPieceShape == 1021
                        || currenPieceShape == 1022
                        || currenPieceShape == 1102
                        || currenPieceShape == 1112
                        || currenPieceShape == 1120
                        || currenPieceShape == 1121
                        || currenPieceShape == 1201
                        || currenPieceShape == 1210
                        || currenPieceShape == 1211
                        || currenPieceShape == 2001
                        || currenPieceShape == 2010
                        || currenPieceShape == 2101
                        || currenPieceShape == 2102
                        || currenPieceShape == 2110
                        || currenPieceShape == 2210
        ) return true;
        // Each ID list is tied to exactly one size. ID 17 returns true with 144 pieces, but with
        // 225 or 400 pieces it returns true only if its shape matched above.
        if (piecesNumber == 144) {
            // Membership test only; the grouping of entries has no effect on the result, and
            // adding or removing an ID changes just that piece.
            if (currentPieceID == 17
                    || currentPieceID == 29
                    || currentPieceID == 41
                    || currentPieceID == 53
                    || currentPieceID == 65
                    || currentPieceID == 64
                    || currentPieceID == 63
                    || currentPieceID == 62
                    || currentPieceID == 61
                    || currentPieceID == 70
                    || currentPieceID == 69
                    || currentPieceID == 68
                    || currentPieceID == 67
                    || currentPieceID == 66
                    || currentPieceID == 54
                    || currentPieceID == 42
                    || currentPieceID == 30
                    || currentPieceID == 18
                    || currentPieceID == 73
                    || currentPieceID == 74
                    || currentPieceID == 75
                    || currentPieceID == 76
                    || currentPieceID == 77
                    || currentPieceID == 89
                    || currentPieceID == 101
                    || currentPieceID == 113
                    || currentPieceID == 125
                    || currentPieceID == 78
                    || currentPieceID == 79
                    || currentPieceID == 80
                    || currentPieceID == 81
                    || currentPieceID == 82
                    || currentPieceID == 90
                    || currentPieceID == 102
                    || currentPieceID == 114
                    || currentPieceID == 126
            )
                return true;
        }
        // Example: ID 121 with 225 pieces returns true here. With 144 pieces the same ID falls
        // through to false unless its shape is listed.
        if (piecesNumber == 225) {

            // The blank lines only group entries visually; every entry is joined by || into one
            // condition.
            if (currentPieceID == 22
                    || currentPieceID == 37
                    || currentPieceID == 52
                    || currentPieceID == 67
                    || currentPieceID == 82
                    || currentPieceID == 97
                    || currentPieceID == 112
                    || currentPieceID == 111
                    || currentPieceID == 110
                    || currentPieceID == 109
                    || currentPieceID == 108
                    || currentPieceID == 107
                    || currentPieceID == 106

                    || currentPieceID == 23
                    || currentPieceID == 38
                    || currentPieceID == 53
                    || currentPieceID == 68
                    || currentPieceID == 83
                    || currentPieceID == 98
                    || currentPieceID == 113
                    || currentPieceID == 114
                    || currentPieceID == 115
                    || currentPieceID == 116
                    || currentPieceID == 117
                    || currentPieceID == 118

                    || currentPieceID == 121
                    || currentPieceID == 122
                    || currentPieceID == 123
                    || currentPieceID == 124
                    || currentPieceID == 125
                    || currentPieceID == 126
                    || currentPieceID == 127

                    || currentPieceID == 142
                    || currentPieceID == 157
                    || currentPieceID == 172
                    || currentPieceID == 187
                    || currentPieceID == 202

                    || currentPieceID == 128
                    || currentPieceID == 129
                    || currentPieceID == 130
                    || currentPieceID == 131
                    || currentPieceID == 132
                    || currentPieceID == 133

                    || currentPieceID == 143
                    || currentPieceID == 158
                    || currentPieceID == 173
                    || currentPieceID == 188
                    || currentPieceID == 203
            )
                return true;
        }
        // The largest list. Entries do not form unbroken ranges: 141 is present while 139 and 140
        // are not, so any change has to be made entry by entry.
        if (piecesNumber == 400) {
            // One long || chain; the first equal ID ends it with true, and no range checks are
            // involved.
            if (
                    currentPieceID == 26
                            || currentPieceID == 46
                            || currentPieceID == 66
                            || currentPieceID == 86
                            || currentPieceID == 106
                            || currentPieceID == 126

                            || currentPieceID == 125
                            || currentPieceID == 124
                            || currentPieceID == 123
                            || currentPieceID == 122
                            || currentPieceID == 121

                            || currentPieceID == 32
                            || currentPieceID == 52
                            || currentPieceID == 72
                            || currentPieceID == 92
                            || currentPieceID == 112
                            || currentPieceID == 132

                            || currentPieceID == 131
                            || currentPieceID == 130
                            || currentPieceID == 129
                            || currentPieceID == 128
                            || currentPieceID == 127

                            || currentPieceID == 107
                            || currentPieceID == 87
                            || currentPieceID == 67
                            || currentPieceID == 47
                            || currentPieceID == 27

                            || currentPieceID == 33
                            || currentPieceID == 53
                            || currentPieceID == 73
                            || currentPieceID == 93
                            || currentPieceID == 113
                            || currentPieceID == 133

                            || currentPieceID == 134
                            || currentPieceID == 135
                            || currentPieceID == 136
                            || currentPieceID == 137
                            || currentPieceID == 138
                            || currentPieceID == 141

                            || currentPieceID == 142
                            || currentPieceID == 143
                            || currentPieceID == 144
                            || currentPieceID == 145
                            || currentPieceID == 146

                            || currentPieceID == 166
                            || currentPieceID == 186
                            || currentPieceID == 206
                            || currentPieceID == 226
                            || currentPieceID == 246

                            || currentPieceID == 245
                            || currentPieceID == 244
                            || currentPieceID == 243
                            || currentPieceID == 242
                            || currentPieceID == 241

                            || currentPieceID == 147
                            || currentPieceID == 148
                            || currentPieceID == 149
                            || currentPieceID == 150
                            || currentPieceID == 151
                            || currentPieceID == 152

                            || currentPieceID == 172
                            || currentPieceID == 192
                            || currentPieceID == 212
                            || currentPieceID == 232
                            || currentPieceID == 252

                            || currentPieceID == 251
                            || currentPieceID == 250
                            || currentPieceID == 249
                            || currentPieceID == 248
                            || currentPieceID == 247

                            || currentPieceID == 227
                            || currentPieceID == 207
                            || currentPieceID == 187
                            || currentPieceID == 167

                            || currentPieceID == 153
                            || currentPieceID == 154
                            || currentPieceID == 155
                            || currentPieceID == 156
                            || currentPieceID == 157
                            || currentPieceID == 158

                            || currentPieceID == 173
                            || currentPieceID == 193
                            || currentPieceID == 213
                            || currentPieceID == 233
                            || currentPieceID == 253

                            || currentPieceID == 254
                            || currentPieceID == 255
                            || currentPieceID == 256
                            || currentPieceID == 257
                            || currentPieceID == 258

                            || currentPieceID == 261
                            || currentPieceID == 262
                            || currentPieceID == 263
                            || currentPieceID == 264
                            || currentPieceID == 265
                            || currentPieceID == 266

                            || currentPieceID == 286
                            || currentPieceID == 306
                            || currentPieceID == 326
                            || currentPieceID == 346
                            || currentPieceID == 366

                            || currentPieceID == 267
                            || currentPieceID == 268
                            || currentPieceID == 269
                            || currentPieceID == 270
                            || currentPieceID == 271
                            || currentPieceID == 272

                            || currentPieceID == 292
                            || currentPieceID == 312
                            || currentPieceID == 332
                            || currentPieceID == 352
                            || currentPieceID == 372

                            || currentPieceID == 287
                            || currentPieceID == 307
                            || currentPieceID == 327
                            || currentPieceID == 347
                            || currentPieceID == 367

                            || currentPieceID == 273
                            || currentPieceID == 274
                            || currentPieceID == 275
                            || currentPieceID == 276
                            || currentPieceID == 277
                            || currentPieceID == 278

                            || currentPieceID == 293
                            || currentPieceID == 313
                            || currentPieceID == 333
                            || currentPieceID == 353
                            || currentPieceID == 373
            )
                return true;
        }
        // Reached when neither the shape nor the ID matched. This includes every piece of a size
        // other than 144, 225 or 400 whose shape is not in the fixed set.
        return false;
    }
}
