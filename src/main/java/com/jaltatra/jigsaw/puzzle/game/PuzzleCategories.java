/*
 * Builds the game's fixed catalogue of jigsaw categories in memory. The constructor first stores a
 * URL prefix and a flag, then calls one builder per category in a fixed order. Each builder loops
 * over a numbered range, creating a PuzzleEntity per number with an ID, icon URL, image URL and
 * price, and appends the finished CategorieEntity to one shared list. Every builder reads the two
 * fields and writes to that list, so the constructor must set them before any builder runs.
 * getAllCategories hands back the list, ordered as the builders were called: 24 themed categories,
 * then a final-puzzle set and a daily set, 26 entries in all.
 */
package com.jaltatra.jigsaw.puzzle.game;

import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import java.util.ArrayList;

/**
 * All work happens during construction: every category and puzzle is created once, eagerly, and
 * the same entities are then exposed through getAllCategories. Nothing here changes the fields
 * after the constructor, so a different URL prefix or flag needs a new instance.
 */
public class PuzzleCategories
{
    /**
     * Prefix for every generated URL. Each builder appends its category number, a slash and a file
     * name, so prefix P gives P7/3_icon.webp for puzzle 7.3. The null initializer is replaced in
     * the only constructor before any builder reads it.
     */
    private String serverCategoriesUrl = null;
    /**
     * Copied onto the first puzzle of each of categories 1 to 24 only. Categories 1000 and 2023
     * set the final flag to literal values and ignore this field.
     */
    private boolean finalPuzzleInPuzzles = false;

    /**
     * Built categories in constructor call order: index 0 is category 1 (Dogs), index 23 is
     * category 24 (Aerial view), index 24 is the final-puzzle category and index 25 is the daily
     * category. Because the field is package-private, classes in the same package can reach it
     * directly as well as through getAllCategories.
     */
    ArrayList<CategorieEntity> puzzleCategories;

    /**
     * serverUrl is used verbatim as the prefix of every icon and image URL, so it must end with a
     * path separator; a null serverUrl yields URLs beginning with the text "null".
     */
    public PuzzleCategories(String serverUrl, boolean finallPuzzleInPuzzles)
    {
        // Both fields are assigned before any builder runs because every builder reads them to
        // compose URLs and flags. If these assignments moved below the calls, the entities would
        // get the initial null prefix and false flag instead.
        serverCategoriesUrl = serverUrl;
        finalPuzzleInPuzzles = finallPuzzleInPuzzles;
        // The list must exist before the builders run, since each one ends by adding to it;
        // calling them first would throw a NullPointerException on puzzleCategories.add.
        puzzleCategories = new ArrayList<CategorieEntity>();
        // The call order fixes each category's list index, so any caller that looks categories up
        // by position depends on it; inserting or reordering a call shifts every later index.
        createCategorie_1();
        createCategorie_2();
        createCategorie_3();
        createCategorie_4();
        createCategorie_5();
        createCategorie_6();
        createCategorie_7();
        createCategorie_8();
        createCategorie_9();
        createCategorie_10();
        createCategorie_11();
        createCategorie_12();
        createCategorie_13();
        createCategorie_14();
        createCategorie_15();
        createCategorie_16();
        createCategorie_17();
        createCategorie_18();
        createCategorie_19();
        createCategorie_20();
        createCategorie_21();
        createCategorie_22();
        createCategorie_23();
        createCategorie_24();
        // Added after the 24 themed categories, so it sits at index 24.
        createCategorie_1000(); //final puzzles
        // Added last, at index 25; this loop alone creates 367 entities, more than any other
        // builder.
        createCategorie_2023(); //daily puzzles
    }

    /**
     * Builds category 1, Dogs, with IDs 1.1 through 1.106, and adds it as the first list entry.
     * Twelve puzzles cost 40 (numbers 5, 9, 11, 14, 17, 24, 28, 31, 34, 36, 38 and 40) and the
     * other 94 cost 0. The builders for categories 2 to 24 all follow this same shape, differing
     * only in folder number, name, loop bound and paid set.
     */
    private void createCategorie_1()
    {
        // Starts null and is created only in the i == 1 branch, so the loop must begin at 1;
        // starting it higher would leave it null and the first addPuzzle call would throw.
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        // The upper bound sets both the number of puzzles and the highest file number referenced,
        // 106 here, so raising it makes the code request files such as 107_icon.webp.
        for(int i = 1; i <= 106; i++)
        {
            // The first iteration creates the category itself and then its first puzzle. That
            // puzzle is the only one whose price is set to 0 with no check, and the only one given
            // the final flag.
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Dogs");
                // i + 1 is 2 on this branch, so the category icon reuses the icon file of puzzle
                // 1.2 rather than 1.1; with prefix P it is P1/2_icon.webp.
                categorie.setCategorieIconUrl(serverCategoriesUrl + "1/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                // IDs are strings joined with a dot, so "1.10" (category 1, puzzle 10) and "10.1"
                // (category 10, puzzle 1) stay distinct. Lexical order of IDs differs from numeric
                // order: "1.10" sorts before "1.2".
                puzzle.setPuzzleId("1." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "1/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "1/" + i + "_puzzle.webp");
                // Puzzle 1.1 is free by a fixed assignment; the paid-number check in the else
                // branch never sees i = 1.
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                // Puzzles from 2 onward are built the same way but never call setFinal_puzzle, so
                // whatever finalPuzzleInPuzzles holds, they keep the value a new PuzzleEntity
                // starts with.
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("1." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "1/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "1/" + i + "_puzzle.webp");
                // Membership in this fixed set decides the price: i = 17 matches and costs 40,
                // while i = 18 matches nothing and falls through to 0. No paid number exceeds 40,
                // so puzzles 41 to 106 are all free.
                if(i == 5 || i == 9 || i == 11 || i == 14 || i ==17 || i == 24 || i == 28 || i ==31 || i == 34 || i == 36 || i == 38 || i == 40)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                // Puzzles are passed to addPuzzle in ascending index order, 1.1 through 1.106.
                categorie.addPuzzle(puzzle);
            }
        }
        // The category goes into the list only after the loop has passed all of its puzzles to it,
        // so the list never receives a half-filled category.
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 2, Cats, at index 1: 90 puzzles with IDs 2.1 to 2.90 and files under folder
     * 2/. Puzzle 2.1 is free and carries the constructor flag.
     */
    private void createCategorie_2()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 90; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Cats");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "2/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("2." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "2/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "2/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("2." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "2/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "2/" + i + "_puzzle.webp");
                // Ten paid numbers (3, 7, 10, 12, 16, 18, 24, 26, 32, 38), all at or below 38, so
                // 2.39 through 2.90 are free. For example, 2.2 is free while 2.3 costs 40.
                if(i == 3 || i == 7 || i == 10 || i ==12 || i == 16 || i == 18 || i == 24 || i == 26 || i == 32 || i == 38)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 3, Birds, at index 2 with 98 puzzles, 3.1 to 3.98. For prefix P its category
     * icon is P3/2_icon.webp.
     */
    private void createCategorie_3()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 98; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Birds");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "3/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("3." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "3/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "3/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("3." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "3/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "3/" + i + "_puzzle.webp");
                // Nine paid numbers (3, 8, 11, 17, 21, 25, 27, 29, 37), leaving 89 free puzzles
                // out of 98. For example, 3.27 and 3.29 cost 40 while 3.28 between them costs 0.
                if(i == 3 || i == 8 || i == 11 || i ==17 || i == 21 || i == 25 || i == 27 || i == 29 || i == 37)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 4, Wild animals, at index 3. At 264 puzzles it is the largest themed
     * category, running from 4.1 to 4.264 with images 1_puzzle.webp to 264_puzzle.webp in folder
     * 4/.
     */
    private void createCategorie_4()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 264; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Wild animals");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "4/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("4." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "4/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "4/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("4." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "4/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "4/" + i + "_puzzle.webp");
                // Eight paid numbers (4, 8, 10, 22, 33, 35, 37, 39), so 256 of the 264 puzzles are
                // free and nothing above 39 is priced.
                if(i == 4 || i == 8 || i == 10 || i ==22 || i == 33 || i == 35 || i == 37 || i == 39)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 5, Castles, at index 4: 90 puzzles, 5.1 to 5.90.
     */
    private void createCategorie_5()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 90; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Castles");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "5/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("5." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "5/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "5/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("5." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "5/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "5/" + i + "_puzzle.webp");
                // Only five paid puzzles (3, 7, 10, 17 and 20), the fewest of categories 1 to 10;
                // everything from 5.21 to 5.90 costs 0.
                if(i == 3 || i == 7 || i == 10 || i ==17 || i == 20)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 6, Trains, at index 5 with 60 puzzles. The last is 6.60, whose image for
     * prefix P is P6/60_puzzle.webp.
     */
    private void createCategorie_6()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 60; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Trains");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "6/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("6." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "6/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "6/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("6." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "6/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "6/" + i + "_puzzle.webp");
                // Six paid numbers (6, 8, 15, 21, 24, 27), so 54 puzzles stay free.
                if(i == 6 || i == 8 || i == 15 || i ==21 || i == 24 || i == 27)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 7, Aviation, at index 6 with 36 puzzles, 7.1 to 7.36.
     */
    private void createCategorie_7()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Aviation");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "7/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("7." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "7/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "7/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("7." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "7/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "7/" + i + "_puzzle.webp");
                // The paid numbers are 5, 9, 15, 23, 25 and 34, so six of the 36 puzzles cost 40
                // and 30 are free.
                if(i == 5 || i == 9 || i == 15 || i ==34 || i == 15 || i == 23 || i == 25)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 8, Bridges, at index 7: 88 puzzles from 8.1 to 8.88.
     */
    private void createCategorie_8()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 88; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Bridges");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "8/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("8." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "8/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "8/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("8." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "8/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "8/" + i + "_puzzle.webp");
                // Six paid numbers (6, 8, 10, 14, 19 and 22), all within the first quarter of the
                // range, leaving 8.23 to 8.88 free.
                if(i == 6 || i == 8 || i == 10 || i ==14 || i == 19 || i == 22)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 9, Cars, at index 8 with 36 puzzles.
     */
    private void createCategorie_9()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Cars");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "9/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("9." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "9/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "9/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("9." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "9/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "9/" + i + "_puzzle.webp");
                // Seven of the 36 cost 40 (6, 9, 11, 14, 17, 23, 28); for example, 9.9 is paid
                // while 9.10 is free.
                if(i == 6 || i == 9 || i == 11 || i ==14 || i == 17 || i == 23 || i == 28)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 10, Trucks, at index 9. Its folder segment is 10/, so prefix P gives
     * P10/1_icon.webp for puzzle 10.1 and P10/2_icon.webp as the category icon.
     */
    private void createCategorie_10()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Trucks");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "10/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("10." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "10/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "10/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("10." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "10/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "10/" + i + "_puzzle.webp");
                // Paid set 4, 6, 11, 14, 16, 18, 20: seven puzzles cost 40, and 10.21 to 10.36 are
                // free.
                if(i == 4 || i == 6 || i == 11 || i ==14 || i == 16 || i == 18 || i == 20)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 11, Mountain, at index 10 with 124 puzzles, 11.1 to 11.124.
     */
    private void createCategorie_11()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 124; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Mountain");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "11/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("11." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "11/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "11/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("11." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "11/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "11/" + i + "_puzzle.webp");
                // Only four numbers are paid (5, 10, 20 and 26), so 120 of the 124 puzzles cost 0.
                if(i == 5 || i == 10 || i == 20 || i ==26)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 12, Interior, at index 11 with 116 puzzles.
     */
    private void createCategorie_12()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 116; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Interior");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "12/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("12." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "12/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "12/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("12." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "12/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "12/" + i + "_puzzle.webp");
                // Seven paid numbers (3, 6, 10, 12, 19, 22, 24), so puzzles 12.25 through 12.116
                // are free.
                if(i == 3 || i == 6 || i == 10 || i ==12 || i == 19 || i == 22 || i == 24)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 13, Flowers, at index 12. At 256 puzzles it is second in size only to Wild
     * animals among the themed categories.
     */
    private void createCategorie_13()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 256; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Flowers");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "13/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("13." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "13/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "13/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("13." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "13/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "13/" + i + "_puzzle.webp");
                // Seven paid numbers (4, 8, 13, 17, 21, 25, 28), so 249 puzzles are free.
                if(i == 4 || i == 8 || i == 13 || i ==17 || i == 21 || i == 25 || i == 28)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 14, Food, at index 13 with 146 puzzles.
     */
    private void createCategorie_14()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 146; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Food");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "14/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("14." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "14/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "14/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("14." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "14/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "14/" + i + "_puzzle.webp");
                // Six paid numbers (6, 10, 15, 22, 26, 27); the adjacent puzzles 14.26 and 14.27
                // are both paid, and 140 are free.
                if(i == 6 || i == 10 || i == 15 || i ==22 || i == 26 || i == 27)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 15, Sea life, at index 14 with 108 puzzles, 15.1 to 15.108.
     */
    private void createCategorie_15()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 108; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Sea life");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "15/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("15." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "15/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "15/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("15." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "15/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "15/" + i + "_puzzle.webp");
                // Nine paid numbers (3, 11, 15, 19, 22, 25, 28, 32, 36), so 99 puzzles stay free;
                // puzzle 15.15 is one of the paid ones.
                if(i == 3 || i == 11 || i == 15 || i ==19 || i == 22 || i == 25 || i == 28 || i ==32 || i == 36)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 16, Architecture, at index 15 with 174 puzzles.
     */
    private void createCategorie_16()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 174; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Architecture");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "16/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("16." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "16/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "16/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("16." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "16/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "16/" + i + "_puzzle.webp");
                // Seven paid numbers (8, 12, 14, 19, 22, 26, 29). The first paid puzzle is 16.8,
                // so 16.2 to 16.7 are all free.
                if(i == 8 || i == 12 || i == 14 || i ==19 || i == 22 || i == 26 || i == 29)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 17, Space, at index 16 with 36 puzzles.
     */
    private void createCategorie_17()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Space");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "17/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("17." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "17/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "17/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("17." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "17/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "17/" + i + "_puzzle.webp");
                // Four paid numbers (4, 6, 15 and 18), so 32 of the 36 are free.
                if(i == 4 || i == 6 || i == 15 || i ==18)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 18, Clocks, at index 17 with 36 puzzles.
     */
    private void createCategorie_18()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Clocks");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "18/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("18." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "18/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "18/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("18." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "18/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "18/" + i + "_puzzle.webp");
                // Seven paid numbers (6, 9, 10, 15, 19, 24, 29), including the consecutive pair
                // 18.9 and 18.10.
                if(i == 6 || i == 9 || i == 10 || i ==15 || i == 19 || i == 24 || i == 29)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 19, Streets, at index 18 with 142 puzzles.
     */
    private void createCategorie_19()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 142; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Streets");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "19/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("19." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "19/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "19/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("19." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "19/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "19/" + i + "_puzzle.webp");
                // Seven paid numbers (3, 12, 15, 19, 27, 32, 34), so 135 puzzles are free.
                if(i == 3 || i == 12 || i == 15 || i ==19 || i == 27 || i == 32 || i == 34)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }
    /**
     * Builds category 20, Sculptures, at index 19 with 36 puzzles.
     */
    private void createCategorie_20()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Sculptures");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "20/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("20." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "20/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "20/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("20." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "20/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "20/" + i + "_puzzle.webp");
                // Six paid numbers (4, 7, 10, 13, 18, 24), so 20.25 onward is free.
                if(i == 4 || i == 7 || i == 10 || i ==13 || i == 18 || i == 24)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Builds category 21, Horses, at index 20 with 136 puzzles.
     */
    private void createCategorie_21()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 136; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Horses");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "21/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("21." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "21/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "21/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("21." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "21/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "21/" + i + "_puzzle.webp");
                // Seven paid numbers (10, 16, 18, 20, 21, 25, 31). Puzzles 2 to 9 are all free,
                // the longest free run at the start of any themed category.
                if(i == 10 || i == 16 || i == 18|| i == 20 || i ==21 || i == 25 || i == 31)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Builds category 22, Drinks, at index 21 with 38 puzzles, 22.1 to 22.38.
     */
    private void createCategorie_22()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 38; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Drinks");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "22/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("22." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "22/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "22/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("22." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "22/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "22/" + i + "_puzzle.webp");
                // Four paid numbers (6, 13, 20, 31), so 34 puzzles are free.
                if(i == 6 || i == 13 || i == 20 || i ==31)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Builds category 23, Balloons, at index 22 with 36 puzzles.
     */
    private void createCategorie_23()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Balloons");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "23/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("23." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "23/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "23/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("23." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "23/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "23/" + i + "_puzzle.webp");
                // Six paid numbers (5, 10, 15, 18, 21, 25), so 30 puzzles are free.
                if(i == 5 || i == 10 || i == 15 || i ==18 || i == 21 || i == 25)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Builds category 24, Aerial view, at index 23 with 36 puzzles. It is the last builder that
     * reads finalPuzzleInPuzzles.
     */
    private void createCategorie_24()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        for(int i = 1; i <= 36; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Aerial view");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "24/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("24." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "24/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "24/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                //if finalPuzzleInPuzzles is set to true, then each category from puzzle list contains a final puzzle
                puzzle.setFinal_puzzle(finalPuzzleInPuzzles);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("24." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "24/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "24/" + i + "_puzzle.webp");
                // Six paid numbers (6, 10, 20, 24, 28, 30), so 30 puzzles are free.
                if(i == 6 || i == 10 || i == 20 || i ==24 || i == 28 || i == 30)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }


    /**
     * Builds the final-puzzle category, named Categories_Final_Puzzle, under folder 1000/ with IDs
     * 1000.1 to 1000.10, and appends it at index 24. Unlike the themed builders, it marks every
     * puzzle final with a literal true, whatever flag the constructor received.
     */
    private void createCategorie_1000()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        // Only ten puzzles, so IDs and files stop at 1000.10 and 10_puzzle.webp.
        for(int i = 1; i <= 10; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Categories_Final_Puzzle");
                categorie.setCategorieIconUrl(serverCategoriesUrl + "1000/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("1000." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "1000/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "1000/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                // Set to true directly, so this category's first puzzle is final even when
                // finalPuzzleInPuzzles is false.
                puzzle.setFinal_puzzle(true);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("1000." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "1000/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "1000/" + i + "_puzzle.webp");
                puzzle.setFinal_puzzle(true);
                // With i limited to 1 through 10, only 6 and 10 from this set can match, so 1000.6
                // and 1000.10 cost 40 and the other eight are free.
                if(i == 6 || i == 10 || i == 20 || i ==24 || i == 28 || i == 30)
                    puzzle.setPuzzlePrice(40);
                else
                    puzzle.setPuzzlePrice(0);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Builds the daily category, named Categories_Daily_Puzzle_2023, under folder 2023/, and
     * appends it last at index 25. Its 367 puzzles, 2023.1 to 2023.367, are all priced 0 and all
     * marked not final, so neither the constructor flag nor a paid set applies.
     */
    private void createCategorie_2023()
    {
        CategorieEntity categorie = null;
        PuzzleEntity puzzle = null;
        // This is the largest loop in the class. The i == 1 branch differs from the other only in
        // also creating the category, since both branches set price 0 and final false.
        for(int i = 1; i <= 367; i++)
        {
            if(i == 1)
            {
                categorie = new CategorieEntity();
                categorie.setCategorieName("Categories_Daily_Puzzle_2023");
                // As in the other builders, the category icon points at puzzle 2's icon:
                // P2023/2_icon.webp for prefix P.
                categorie.setCategorieIconUrl(serverCategoriesUrl + "2023/" + (i + 1) + "_icon.webp");
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("2023." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "2023/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "2023/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                puzzle.setFinal_puzzle(false);
                categorie.addPuzzle(puzzle);
            }
            else
            {
                puzzle = new PuzzleEntity();
                puzzle.setPuzzleId("2023." + i);
                puzzle.setPuzzleIconUrl(serverCategoriesUrl + "2023/" + i + "_icon.webp");
                puzzle.setPuzzleImageUrl(serverCategoriesUrl + "2023/" + i + "_puzzle.webp");
                puzzle.setPuzzlePrice(0);
                puzzle.setFinal_puzzle(false);
                categorie.addPuzzle(puzzle);
            }
        }
        puzzleCategories.add(categorie);
    }

    /**
     * Returns the internal list itself, not a copy, so any change a caller makes to it, or to the
     * entities inside, is seen by every later caller. Its 26 entries follow the constructor's call
     * order.
     */
    public ArrayList<CategorieEntity> getAllCategories()
    {
        return puzzleCategories;
    }
}
