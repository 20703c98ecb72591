/*
 * Holds the settings, the puzzle catalogue and every saved value that the screens share. The
 * single instance is made when the application starts. The constructor first reads the fixed
 * settings from resources. It then builds the catalogue and indexes each puzzle by id in a map, so
 * list and map hold the same objects. Finally it merges each puzzle's saved progress, size and
 * price into those objects. Almost every getter and setter goes through read and write, which
 * store one JSON string per key, so a missing key falls back to a default. Ads and billing load
 * asynchronously and leave their results in fields for callers to poll.
 */
package com.jaltatra.jigsaw.puzzle.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzleEntity;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlePiece;
import com.jaltatra.jigsaw.puzzle.game.entity.PuzzlesInProgressEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * The game's data: settings from res/values/settings.xml, the puzzle catalogue with the saved state
 * merged in, wallet, daily checks, ads and billing. What it keeps is stored as Gson JSON in the
 * SharedPreferences file "alternate_db"; progress pictures are "<puzzleId>.jpeg" in getFilesDir().
 */
public class DataManager {

    private static final String TAG = "DataManager";
    /**
     * Daily limit used by checkForVideosForFreeCoins; the count is kept only for the day stored
     * with it.
     */
    private static final int FREE_COIN_VIDEOS_PER_DAY = 5;
    /**
     * Coins credited for each coin pack purchase, and only after that purchase is consumed.
     */
    private static final int COINS_PACK = 1000;
    /**
     * Upper bound that moveToNextLevelFinalPuzzle keeps currentFinalPuzzleInCategories under.
     */
    private static final int LAST_FINAL_PUZZLE_LEVEL = 10;
    /**
     * Gson needs the full generic type to rebuild an ArrayList<String>; a plain class literal
     * would lose the element type.
     */
    private static final Type ID_LIST = new TypeToken<ArrayList<String>>() {}.getType();

    /**
     * These settings are read once from resources in the constructor; assigning them later changes
     * only this instance.
     */
    public String AppVersion;
    public String ForceUpdate;
    public String UpdateURL;
    public boolean enableBilling;
    public boolean adOnHomeButton;
    public int timeIntervalFor_Ad1;
    public int timeIntervalFor_Ad2;
    public int timeIntervalFor_Ad4;
    // Left null: GameActivity then takes the banner unit id from the string resource.
    public String AdMob_BannerAdUnitID_OnGamePannel;
    public boolean finalPuzzleInCategories;
    public boolean finalPuzzleInPuzzles;
    public int dailyPuzzleLastAvailableYear;

    /**
     * Read as a native boolean under HUMAN, not as a JSON string like the keys used through read.
     */
    public boolean human;
    /**
     * Screens put their class name here in onResume; it stays empty until the first one resumes.
     */
    public String previousActivity = "";
    // 0 closed and free, 1 opened today, 2 closed and opened by a rewarded ad.
    public int gift_box_1_state;
    public int gift_box_2_state;
    public int gift_box_3_state;
    public int gift_box_4_state;
    /**
     * Level of the final puzzle built from the categories, saved under finalPuzzleLevel; it starts
     * at 1.
     */
    public int currentFinalPuzzleInCategories;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String serverPuzzleCategoriesUrl;
    private final String interstitialAdUnitId;
    private final String rewardedAdUnitId;
    private final String coinsPackSku;
    /**
     * Built once in the constructor; puzzlesById holds the same PuzzleEntity objects, so a change
     * made through either is seen by both.
     */
    private final ArrayList<CategorieEntity> allCategories;
    private final HashMap<String, PuzzleEntity> puzzlesById = new HashMap<>();

    /**
     * Kept in memory only, so these values are lost when the process ends, unlike the preference
     * keys.
     */
    private Bitmap currentPuzzlePicture;
    private String currentPuzzlePictureUrl;
    /**
     * An empty string rather than null until a download URL is set.
     */
    private String downloadPuzzlePictureUrl = "";
    /**
     * Must be set before getFinalPuzzleInThisCategory, which takes its folder.
     */
    private String lastFinishedPuzzleId;
    private boolean lastFinishedPuzzleFinal;

    /**
     * A loaded ad or a set loading flag stops a second load from starting while one is pending.
     */
    private InterstitialAd interstitialAd;
    private boolean interstitialAdLoading;
    private RewardedAd rewardedAd;
    private boolean rewardedAdLoading;
    private boolean rewardedAdFailedToLoad;
    /**
     * Both clocks use elapsedRealtime, which counts from boot and does not jump when the wall
     * clock is changed.
     */
    private long noAdsSince = SystemClock.elapsedRealtime();
    /**
     * Starts 30 seconds in the past, so is30SecondsPassedAfterWatheedAd is true from the start.
     */
    private long watchedAdTime = SystemClock.elapsedRealtime() - 30000;

    /**
     * Null until billingClientBuilder runs; connectToGooglePlayBilling needs it set.
     */
    private BillingClient billingClient;
    /**
     * Stays null until the product query after a successful connection returns the coin pack.
     */
    private SkuDetails itemInfo;

    /** A game's pieces, piles and scroll, saved when it is left and restored on Continue. */
    private static class SavedGame {
        int canvasTranslateX;
        /**
         * Gson rebuilds these fields by reflection from the JSON stored under game_<puzzleId>.
         */
        PuzzlePiecesPiles piles;
        ArrayList<PuzzlePiece> pieces;

        SavedGame(int canvasTranslateX, PuzzlePiecesPiles piles, ArrayList<PuzzlePiece> pieces) {
            this.canvasTranslateX = canvasTranslateX;
            this.piles = piles;
            this.pieces = pieces;
        }
    }

    public DataManager(Context appContext) {
        context = appContext;
        // The one private preferences file behind every read and write below.
        preferences = context.getSharedPreferences("alternate_db", Context.MODE_PRIVATE);
        Resources resources = context.getResources();
        AppVersion = resources.getString(R.string.AppVersion);
        ForceUpdate = resources.getString(R.string.ForceUpdate);
        UpdateURL = resources.getString(R.string.UpdateURL);
        enableBilling = resources.getBoolean(R.bool.enableBilling);
        adOnHomeButton = resources.getBoolean(R.bool.adOnHomeButton);
        timeIntervalFor_Ad1 = resources.getInteger(R.integer.timeIntervalFor_Ad1);
        timeIntervalFor_Ad2 = resources.getInteger(R.integer.timeIntervalFor_Ad2);
        timeIntervalFor_Ad4 = resources.getInteger(R.integer.timeIntervalFor_Ad4);
        finalPuzzleInCategories = resources.getBoolean(R.bool.finalPuzzleInCategories);
        finalPuzzleInPuzzles = resources.getBoolean(R.bool.finalPuzzleInPuzzles);
        dailyPuzzleLastAvailableYear = resources.getInteger(R.integer.dailyPuzzleLastAvailableYear);
        serverPuzzleCategoriesUrl = resources.getString(R.string.serverPuzzleCategoriesUrl);
        interstitialAdUnitId = resources.getString(R.string.AdMob_InterstitialAdUnitID);
        rewardedAdUnitId = resources.getString(R.string.AdMob_RewardedAdUnitID);
        coinsPackSku = resources.getString(R.string.coinsPackSku);

        human = preferences.getBoolean("HUMAN", false);
        // A missing key gives 0, the closed and free state.
        gift_box_1_state = read("gift_box_1_state", Integer.class, 0);
        gift_box_2_state = read("gift_box_2_state", Integer.class, 0);
        gift_box_3_state = read("gift_box_3_state", Integer.class, 0);
        gift_box_4_state = read("gift_box_4_state", Integer.class, 0);
        currentFinalPuzzleInCategories = read("finalPuzzleLevel", Integer.class, 1);

        // The catalogue must exist before the loop below, which indexes each puzzle and merges its
        // saved state.
        allCategories = new PuzzleCategories(serverPuzzleCategoriesUrl, finalPuzzleInPuzzles).getAllCategories();
        for (CategorieEntity categorie : allCategories) {
            for (PuzzleEntity puzzle : categorie.getPuzzles()) {
                // A later puzzle with an equal id replaces the earlier one in the map.
                puzzlesById.put(puzzle.getPuzzleId(), puzzle);
                // {progress, difficulty, price}; only a bought (negative) price replaces the catalogue's.
                int[] state = read("puzzle_" + puzzle.getPuzzleId(), int[].class, null);
                // A puzzle with nothing saved keeps its catalogue progress, difficulty and price.
                if (state != null) {
                    puzzle.setCurrentlyPlaying(state[0]);
                    puzzle.setDifficulty(state[1]);
                    // Example: saved {40, 48, -300} gives progress 40, 48 pieces and the bought
                    // price -300. Saved {40, 48, 300} keeps the catalogue price, so an unbought
                    // puzzle shows the current catalogue price.
                    if (state[2] < 0) puzzle.setPuzzlePrice(state[2]);
                }
            }
        }
    }

    private <T> T read(String key, Type type, T fallback) {
        // For a missing key getString gives null and Gson's fromJson gives null for it, so the
        // fallback is returned; a stored JSON null does the same.
        T value = gson.fromJson(preferences.getString(key, null), type);
        return value != null ? value : fallback;
    }

    private void write(String key, Object value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a read right after sees the new value.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    private void savePuzzleState(PuzzleEntity puzzle) {
        // The order {progress, difficulty, price} must match what the constructor reads back.
        write("puzzle_" + puzzle.getPuzzleId(), new int[]{puzzle.getCurrentlyPlaying(), puzzle.getDifficulty(), puzzle.getPuzzlePrice()});
    }

    private static String folder(String puzzleId) {
        // Text before the first dot; an id without a dot makes substring throw. Example: "12.7"
        // gives "12".
        return puzzleId.substring(0, puzzleId.indexOf('.'));
    }

    // Folders 1000 (final puzzles) and 2023 (daily puzzles) are not regular categories.
    private static boolean inRegularCategorie(String puzzleId) {
        // The folder must be numeric or parseInt throws. Example: "12.7" is regular, "1000.3" is
        // not.
        return Integer.parseInt(folder(puzzleId)) < 1000;
    }

    private static int today() {
        Calendar calendar = Calendar.getInstance();
        // Example: day 45 of year Y gives Y*1000+45. The day of year stays below 1000, so each
        // calendar day in the default time zone maps to its own number.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isFirstCallToday(String key) {
        // Reading also marks the day: the first call on a day stores today and returns true, and
        // later calls that day return false.
        if (read(key, Integer.class, 0) == today()) return false;
        write(key, today());
        return true;
    }

    // Catalogue and puzzles

    public ArrayList<CategorieEntity> getAllCategories() {
        // The live list, not a copy.
        return allCategories;
    }

    public PuzzleEntity getPuzzleById(String puzzleId) {
        // Null for an id that is not in the catalogue.
        return puzzlesById.get(puzzleId);
    }

    public List<String> getAllUnplayedPuzzlesInCategoriesIds() {
        List<String> ids = new ArrayList<>();
        for (CategorieEntity categorie : allCategories) {
            for (PuzzleEntity puzzle : categorie.getPuzzles()) {
                // Keeps puzzles that are in regular folders, are not final and have progress 0, in
                // catalogue order.
                if (inRegularCategorie(puzzle.getPuzzleId()) && !puzzle.isFinal_puzzle() && puzzle.getCurrentlyPlaying() == 0) {
                    ids.add(puzzle.getPuzzleId());
                }
            }
        }
        return ids;
    }

    /** The next unlocked puzzle of the same regular category; throws when there is none. */
    public String generateNextPuzzleId(String lastFinishedPuzzleId) {
        String folder = folder(lastFinishedPuzzleId);
        if (inRegularCategorie(lastFinishedPuzzleId)) {
            // The number after the folder and its dot, plus one. Example: "3.4" starts the search
            // at "3.5".
            int number = Integer.parseInt(lastFinishedPuzzleId.substring(folder.length() + 1)) + 1;
            // Walks consecutive ids while they exist, so a gap ends the search. A price of zero or
            // below (free, or negated when bought) counts as unlocked; a priced puzzle is skipped.
            for (; puzzlesById.containsKey(folder + "." + number); number++) {
                if (getPuzzleById(folder + "." + number).getPuzzlePrice() <= 0) return folder + "." + number;
            }
        }
        // Reached for a non-regular folder or when every later puzzle in the run is locked;
        // callers must expect NoSuchElementException.
        throw new NoSuchElementException("No puzzle after " + lastFinishedPuzzleId);
    }

    /** A bundled icon drawable named after the puzzle, or 0: the project bundles none. */
    public int getPuzzleIconDrawableResourceId(String puzzleId) {
        // Example: "3.4" looks up the drawable puzzle_icon_3_4.
        return context.getResources().getIdentifier("puzzle_icon_" + puzzleId.replace('.', '_'), "drawable", context.getPackageName());
    }

    public String getServerPuzzleCategoriesUrl() {
        return serverPuzzleCategoriesUrl;
    }

    // Progress and lists

    /** Writes the saved state into the given pieces (matched by id) and returns the puzzle with its saved piles and scroll. */
    public PuzzleEntity loadPuzzlePiecesFromDevice(String puzzleId, ArrayList<PuzzlePiece> pieces) {
        // Without a saved game the fallback has no pieces, so the given pieces stay unchanged and
        // the puzzle gets empty piles and scroll 0.
        SavedGame game = read("game_" + puzzleId, SavedGame.class, new SavedGame(0, new PuzzlePiecesPiles(), new ArrayList<>()));
        // Matches pieces by id in a nested loop: a saved piece without a match is ignored, and
        // pieces absent from the save keep their values.
        for (PuzzlePiece saved : game.pieces) {
            for (PuzzlePiece piece : pieces) {
                if (piece.getId() == saved.getId()) {
                    piece.x = saved.x;
                    piece.y = saved.y;
                    piece.setInPlace(saved.isInPlace());
                    piece.setInSlider(saved.isInSlider());
                    piece.setInPuzzleBoardArea(saved.isInPuzzleBoardArea());
                    piece.setVisible(saved.isVisible());
                    piece.setCanMove(saved.canMove());
                }
            }
        }
        // The id must be in the catalogue; otherwise this is null and the next line throws.
        PuzzleEntity puzzle = getPuzzleById(puzzleId);
        puzzle.setPuzzlePiecesPiles(game.piles);
        puzzle.setCanvasTranslateX(game.canvasTranslateX);
        return puzzle;
    }

    public void savePuzzleToDevice(PuzzleEntity puzzle) {
        savePuzzleState(puzzle);
        // Stores only the piles, with scroll 0 and no pieces, so a later
        // loadPuzzlePiecesFromDevice leaves the pieces as given.
        write("game_" + puzzle.getPuzzleId(), new SavedGame(0, puzzle.getPuzzlePiecesPiles(), new ArrayList<>()));
    }

    public void updatePuzzleToDevice(String puzzleId, int canvasTranslateX, int progress, int piecesNumber, ArrayList<PuzzlePiece> pieces, PuzzlePiecesPiles piles) {
        // The id must be in the catalogue, as in loadPuzzlePiecesFromDevice.
        PuzzleEntity puzzle = getPuzzleById(puzzleId);
        puzzle.setCurrentlyPlaying(progress);
        puzzle.setDifficulty(piecesNumber);
        puzzle.setPuzzlePiecesPiles(piles);
        puzzle.setCanvasTranslateX(canvasTranslateX);
        // Progress, difficulty and price go under puzzle_<id>, which the constructor reads on the
        // next start.
        savePuzzleState(puzzle);
        // A finished game is never resumed: its pieces need no room.
        if (progress == 100) preferences.edit().remove("game_" + puzzleId).apply();
        else write("game_" + puzzleId, new SavedGame(canvasTranslateX, piles, pieces));
    }

    public List<String> readMyPuzzles() {
        // Each call parses a new list, so edits to it are kept only after saveMyPuzzles.
        return read("myPuzzles", ID_LIST, new ArrayList<>());
    }

    public void saveMyPuzzles(List<String> ids) {
        write("myPuzzles", ids);
    }

    public List<String> readInProgressPuzzles() {
        // The stored value is the wrapper entity; the caller gets a new list copied from its ids.
        PuzzlesInProgressEntity inProgress = read("puzzlesInProgress", PuzzlesInProgressEntity.class, new PuzzlesInProgressEntity());
        return new ArrayList<>(inProgress.getAllPuzzles());
    }

    public void saveInProgressPuzzles(List<String> ids) {
        write("puzzlesInProgress", new PuzzlesInProgressEntity(ids));
    }

    public void countFinishedPuzzlesInCategorie(String puzzleId) {
        // Adds one to the uncapped value, so the stored total keeps growing past 35. Example:
        // "4.2" raises finishedInCategorie_4.
        write("finishedInCategorie_" + folder(puzzleId), getFinishedPuzzlesInCategorieUnlimited(puzzleId) + 1);
    }

    /** Capped at 35: the final puzzle has 36 pieces and this count + 1 of them show. */
    public int getFinishedPuzzlesInCategorie(String puzzleId) {
        // Example: a stored 40 returns 35.
        return Math.min(getFinishedPuzzlesInCategorieUnlimited(puzzleId), 35);
    }

    public int getFinishedPuzzlesInCategorieUnlimited(String puzzleId) {
        return read("finishedInCategorie_" + folder(puzzleId), Integer.class, 0);
    }

    public void setLastFinishedPuzzleId(String id) {
        lastFinishedPuzzleId = id;
    }

    public String getLastFinishedPuzzleId() {
        return lastFinishedPuzzleId;
    }

    public void setLastFinishedPuzzleFinal(boolean lastFinishedPuzzleFinal) {
        this.lastFinishedPuzzleFinal = lastFinishedPuzzleFinal;
    }

    public boolean isLastFinishedPuzzleFinal() {
        return lastFinishedPuzzleFinal;
    }

    // Pictures and files

    public void setCurrentPuzzlePicture(Bitmap picture) {
        currentPuzzlePicture = picture;
    }

    public Bitmap getCurrentPuzzlePicture() {
        return currentPuzzlePicture;
    }

    public void setCurrentPuzzlePictureUrl(String url) {
        currentPuzzlePictureUrl = url;
    }

    public void setDownloadPuzzlePictureUrl(String url) {
        downloadPuzzlePictureUrl = url;
    }

    public String getDownloadPuzzlePictureUrl() {
        return downloadPuzzlePictureUrl;
    }

    public void saveImageToInternalStorage(String fileName, Bitmap bitmap) {
        // try-with-resources closes the stream on both paths; MODE_PRIVATE replaces any file of
        // that name.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A write error is only logged; the caller is not told.
            logEventToDatabase("saveImageToInternalStorage " + fileName + ": " + e);
        }
    }

    public Uri readImageUrlFromInternalStorage(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // Null when the file does not exist, so callers can tell a saved picture from none.
        return file.exists() ? Uri.fromFile(file) : null;
    }

    public void deleteImageFromInternalStorage(String fileName) {
        // A missing file is not an error; the result of delete is ignored.
        new File(context.getFilesDir(), fileName).delete();
    }

    /** Dims pictures while the device is in night mode; null otherwise. */
    public ColorFilter getColorFilter() {
        // Masking keeps only the night bits of uiMode, so other mode flags do not affect the
        // check.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // LightingColorFilter multiplies each RGB channel by 0xB4/0xFF, about 71 percent, adds
        // nothing and leaves alpha alone.
        return nightMode == Configuration.UI_MODE_NIGHT_YES ? new LightingColorFilter(0xFFB4B4B4, 0) : null;
    }

    // Wallet and coins

    public int getWallet() {
        // A missing key means an empty wallet of 0.
        return read("wallet", Integer.class, 0);
    }

    public void addCoinsToDeviceBonusesWallet(int coins) {
        // A negative amount spends; no lower bound is checked here, so callers use
        // checkWalletAvailability first.
        write("wallet", getWallet() + coins);
    }

    public boolean checkWalletAvailability(int price) {
        return getWallet() >= price;
    }

    /** Pays for a puzzle whose price the caller has just negated; with too few coins the price is put back. */
    public boolean savePuzzleToDeviceAndUpdateWallet(PuzzleEntity puzzle) {
        // The price is already negative, so its negation is the cost. Example: a price of 300
        // negated to -300 needs a wallet of at least 300.
        if (!checkWalletAvailability(-puzzle.getPuzzlePrice())) {
            // Restores 300, so the puzzle stays locked in memory.
            puzzle.setPuzzlePrice(-puzzle.getPuzzlePrice());
            return false;
        }
        // Adding -300 takes 300 coins.
        addCoinsToDeviceBonusesWallet(puzzle.getPuzzlePrice());
        // The negative price is saved, so the constructor restores the puzzle as bought on the
        // next start.
        savePuzzleState(puzzle);
        return true;
    }

    public int generateRandomCoinsReward() {
        // nextInt(21) gives 0 to 20, so rewards run from 5 to 25 inclusive.
        return 5 + random.nextInt(21);
    }

    private int freeCoinVideosWatchedToday() {
        // Stored as {day, count}; the fallback {0, 0} never equals today(), so it counts as 0.
        int[] dayAndCount = read("freeCoinVideos", int[].class, new int[2]);
        return dayAndCount[0] == today() ? dayAndCount[1] : 0;
    }

    public boolean checkForVideosForFreeCoins() {
        return freeCoinVideosWatchedToday() < FREE_COIN_VIDEOS_PER_DAY;
    }

    public void videoForFreeCoinsWatched() {
        // Example: 2 watched today stores {today, 3}; on a new day the old count is dropped and
        // this stores {today, 1}.
        write("freeCoinVideos", new int[]{today(), freeCoinVideosWatchedToday() + 1});
    }

    // Gift boxes and daily checks

    public void markGiftBoxState(int boxNumber, int state) {
        // Saves only the stored state; the matching gift_box_N_state field is not changed, so a
        // caller that needs them equal sets it too.
        write("gift_box_" + boxNumber + "_state", state);
    }

    public boolean checkIfAllGiftBoxesAreOpen() {
        // Checks the fields in memory, not the stored values.
        return gift_box_1_state == 1 && gift_box_2_state == 1 && gift_box_3_state == 1 && gift_box_4_state == 1;
    }

    public boolean checkForDailyRewards() {
        // True once per calendar day; the call itself records the day.
        return isFirstCallToday("dailyRewardsDay");
    }

    public boolean checkForNextDayLibraryOpen() {
        return isFirstCallToday("libraryOpenDay");
    }

    // Ads bookkeeping

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public void createInterstitialAd() {
        // Does nothing when an ad is ready or a load is pending.
        if (interstitialAd != null || interstitialAdLoading) return;
        interstitialAdLoading = true;
        InterstitialAd.load(context, interstitialAdUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAdLoading = false;
                // The ad stays here until setInterstitialAd replaces it; this class does not clear
                // it after it is shown.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAdLoading = false;
                // Only logs; the loading flag is cleared, so the next createInterstitialAd call
                // tries again.
                logEventToDatabase("Interstitial ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    /** Loads a rewarded ad that, once shown, is dropped and replaced by a new load. */
    public void createRewardedAd() {
        // Same guard as createInterstitialAd.
        if (rewardedAd != null || rewardedAdLoading) return;
        rewardedAdLoading = true;
        RewardedAd.load(context, rewardedAdUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAdLoading = false;
                // A success clears the flag read by getRewardedInterstitialAdFailedToLoad.
                rewardedAdFailedToLoad = false;
                rewardedAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad shows, so a shown ad is not handed out again;
                        // the reload waits for dismissal.
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // rewardedAd is already null from the show callback, so the guard lets
                        // this load start.
                        createRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Dropped and reloaded, so an ad that failed to show is not offered again.
                        rewardedAd = null;
                        createRewardedAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAdLoading = false;
                // Stays true until a later load succeeds.
                rewardedAdFailedToLoad = true;
                logEventToDatabase("Rewarded ad failed to load: " + loadAdError.getMessage());
            }
        });
    }

    public boolean getRewardedInterstitialAdFailedToLoad() {
        return rewardedAdFailedToLoad;
    }

    public int getMinutesWithoutSeeingAds() {
        // Whole minutes, rounded down. Example: 150000 ms since the last restart gives 2.
        return (int) ((SystemClock.elapsedRealtime() - noAdsSince) / 60000);
    }

    public void restartMinutesWithoutSeeingAds() {
        noAdsSince = SystemClock.elapsedRealtime();
    }

    public void setWatchedAdTime() {
        watchedAdTime = SystemClock.elapsedRealtime();
    }

    public boolean is30SecondsPassedAfterWatheedAd() {
        // True once at least 30000 ms have passed on the boot clock.
        return SystemClock.elapsedRealtime() - watchedAdTime >= 30000;
    }

    // Billing

    /** Builds the client; a bought coin pack is consumed, then credited. */
    public void billingClientBuilder() {
        // Ending the old client first keeps only one connection open when this runs again.
        if (billingClient != null) billingClient.endConnection();
        billingClient = BillingClient.newBuilder(context).setListener((billingResult, purchases) -> {
            // A cancelled or failed purchase, or a null list, changes nothing.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
            for (Purchase purchase : purchases) {
                // Only completed purchases of the coin pack are handled; pending ones are skipped
                // here.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(coinsPackSku)) {
                    // Consuming lets the pack be bought again; coins are credited only after a
                    // successful consume, so a failed consume gives none.
                    billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (consumeResult, token) -> {
                        if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) addCoinsToDeviceBonusesWallet(COINS_PACK);
                    });
                }
            }
        }).enablePendingPurchases().build();
    }

    public void connectToGooglePlayBilling() {
        // billingClientBuilder must run first, or billingClient is null here.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product details are asked for only after setup succeeds.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                // Asks for one in-app product: the coin pack.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(coinsPackSku)).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) return;
                    for (SkuDetails details : skuDetailsList) {
                        // Keeps only the coin pack's details, whatever else comes back.
                        if (coinsPackSku.equals(details.getSku())) itemInfo = details;
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; nothing reconnects here.
                logEventToDatabase("Billing service disconnected");
            }
        });
    }

    public BillingClient getCurrentBillingClient() {
        return billingClient;
    }

    public SkuDetails getItemInfo() {
        return itemInfo;
    }

    // Final and daily puzzles

    /** After a final puzzle: the next level (at most the last one), collecting its pieces from 0. */
    public void moveToNextLevelFinalPuzzle() {
        // Example: level 3 becomes 4; level 10 stays 10.
        currentFinalPuzzleInCategories = Math.min(currentFinalPuzzleInCategories + 1, LAST_FINAL_PUZZLE_LEVEL);
        write("finalPuzzleLevel", currentFinalPuzzleInCategories);
        // The piece counter for the new level starts again at 0.
        write("finishedForFinalPuzzle", 0);
    }

    public void countFinishedPuzzlesForCategoriesFinalPuzzle() {
        write("finishedForFinalPuzzle", getFinishedPuzzlesForCategoriesFinalPuzzle() + 1);
    }

    public int getFinishedPuzzlesForCategoriesFinalPuzzle() {
        return read("finishedForFinalPuzzle", Integer.class, 0);
    }

    public boolean isFinalPuzzleInThisCategory() {
        // Short-circuits: with the setting off, the puzzle lookup is skipped.
        return finalPuzzleInPuzzles && getFinalPuzzleInThisCategory().isFinal_puzzle();
    }

    public PuzzleEntity getFinalPuzzleInThisCategory() {
        // A category's final puzzle has number 1. Example: a last finished "6.9" gives "6.1"; a
        // null lastFinishedPuzzleId throws.
        return getPuzzleById(folder(lastFinishedPuzzleId) + ".1");
    }

    /** No piece pictures are served: null lets the dialogs show their bundled piece drawable. */
    public String getReceivedFinalPuzzleMissingPieceUrl() {
        return null;
    }

    public String getReceivedCategoriesFinalPuzzleMissingPieceUrl() {
        // Returns null, like getReceivedFinalPuzzleMissingPieceUrl.
        return null;
    }

    // Library lists

    public List<String> readLibraryActivityPuzzlesIdList() {
        return read("libraryPuzzlesIdList", ID_LIST, new ArrayList<>());
    }

    public void saveLibraryActivityPuzzlesIdList(List<String> ids) {
        write("libraryPuzzlesIdList", ids);
    }

    public int readLibraryRecViewLastMaximumPosition() {
        return read("libraryLastMaximumPosition", Integer.class, 0);
    }

    public void saveLibraryRecViewLastMaximumPosition(int position) {
        // Keeps the largest position seen. Example: with 12 stored, saving 8 keeps 12 and saving
        // 15 stores 15.
        write("libraryLastMaximumPosition", Math.max(readLibraryRecViewLastMaximumPosition(), position));
    }

    public void resetLibraryRecViewLastMaximumPosition(int value) {
        // Unlike the save above, this stores the value even when it is lower.
        write("libraryLastMaximumPosition", value);
    }

    public void updateLibraryRecViewScrollingProgress(int n) {
        // Adds n to the stored progress; a negative n lowers it.
        resetLibraryRecViewScrollingProgress(readLibraryRecViewScrollingProgress() + n);
    }

    public int readLibraryRecViewScrollingProgress() {
        return read("libraryScrollingProgress", Integer.class, 0);
    }

    public void resetLibraryRecViewScrollingProgress(int value) {
        write("libraryScrollingProgress", value);
    }

    // Options

    public boolean isOptionsMusicOn() {
        // Both options are on until they are first changed.
        return read("optionsMusicOn", Boolean.class, true);
    }

    public void setOptionsMusicOn(boolean on) {
        write("optionsMusicOn", on);
    }

    public boolean isOptionsSoundEffectsOn() {
        return read("optionsSoundEffectsOn", Boolean.class, true);
    }

    public void setOptionsSoundEffectsOn(boolean on) {
        write("optionsSoundEffectsOn", on);
    }

    // Logging

    public void logEventToDatabase(String event) {
        // Only writes an info line to logcat under the DataManager tag; String.valueOf turns a
        // null event into the text null.
        Log.i(TAG, String.valueOf(event));
    }
}
