/*
 * Checks the catalogue that PuzzleCategories builds from a base URL, in both of its final-puzzle
 * modes: the category count, each category's folder and icon, and each puzzle's id, icon, picture
 * URL and final flag.
 */
package com.jaltatra.jigsaw.puzzle.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PuzzleCategoriesTest {

    /** Ids are "folder.n" in order, URLs base + folder/n, final flags follow the chosen mode; a daily puzzle for every day. */
    @Test
    public void everyPuzzleIsNamedAndFetchedByFolderAndNumber() {
        // The base is only joined into expected strings, so any prefix would do.
        String base = "http://localhost:1/";
        for (boolean finalInPuzzles : new boolean[]{false, true}) {
            List<CategorieEntity> all = new PuzzleCategories(base, finalInPuzzles).getAllCategories();
            assertEquals(26, all.size());
            assertTrue(all.get(25).getPuzzles().size() >= 366);
            Set<String> ids = new HashSet<>();
            for (int c = 0; c < all.size(); c++) {
                // Categories 0 to 23 use folders "1" to "24", index 24 uses "1000" and index 25
                // uses "2023"; for example c = 0 gives "1/2_icon.webp" as its icon.
                String folder = c < 24 ? "" + (c + 1) : c == 24 ? "1000" : "2023";
                assertEquals(base + folder + "/2_icon.webp", all.get(c).getCategorieIconUrl());
                List<PuzzleEntity> puzzles = all.get(c).getPuzzles();
                for (int n = 1; n <= puzzles.size(); n++) {
                    PuzzleEntity p = puzzles.get(n - 1);
                    assertEquals(folder + "." + n, p.getPuzzleId());
                    assertEquals(base + folder + "/" + n + "_icon.webp", p.getPuzzleIconUrl());
                    assertEquals(base + folder + "/" + n + "_puzzle.webp", p.getPuzzleImageUrl());
                    // HashSet.add returns false on a repeat, so an id used twice in any category
                    // fails here.
                    assertTrue(ids.add(p.getPuzzleId()));
                    // Every puzzle in folder "1000" is final; with finalInPuzzles, puzzle 1 of
                    // each of the first 24 folders is final too; "2023" never is. So "5.1" is
                    // final only in the second pass.
                    assertEquals(p.getPuzzleId(), c == 24 || finalInPuzzles && c < 24 && n == 1, p.isFinal_puzzle());
                }
            }
        }
    }
}
