/*
 * Shows the puzzles of one category, found by matching the "categorieName" extra against the data
 * manager's categories, in a two-column grid with the wallet's coin count beside it. onCreate
 * builds the grid and its adapter once. onResume refreshes the adapter and the coin text each time
 * the screen returns, so games played elsewhere show up. showDialogNotEnoughCoins builds the coins
 * dialog, whose video button passes this activity to the rewarded ad as its listener, so the
 * reward arrives in onUserEarnedReward, which needs that dialog to exist.
 */
package com.jaltatra.jigsaw.puzzle.game.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.jaltatra.jigsaw.puzzle.game.CustomeDialog;
import com.jaltatra.jigsaw.puzzle.game.PuzzleApplication;
import com.jaltatra.jigsaw.puzzle.game.R;
import com.jaltatra.jigsaw.puzzle.game.entity.CategorieEntity;
import com.jaltatra.jigsaw.puzzle.game.recyclerview.PuzzlesRecViewAdapter;

/**
 * The puzzles of the category named by the "categorieName" extra, with the completed-puzzles bar
 * and the wallet.
 */
public class PuzzlesActivity extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Built once in onCreate and refreshed in every onResume.
     */
    private PuzzlesRecViewAdapter adapter;
    /**
     * Coin count of the wallet, rewritten in onResume and after a video reward.
     */
    private TextView coins;
    /**
     * The coins dialog built most recently; onUserEarnedReward dismisses it, which is safe to do
     * only because a reward can follow only from that dialog's video button.
     */
    private CustomeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The adapter's constructor looks up the progress views, so the content view comes first.
        setContentView(R.layout.activity_puzzles);

        String categorieName = getIntent().getStringExtra("categorieName");
        CategorieEntity categorie = null;
        // The loop does not stop at a match, so if several categories share the name, the last one
        // is kept.
        for (CategorieEntity entity : PuzzleApplication.dataManager.getAllCategories()) {
            if (entity.getCategorieName().equals(categorieName)) {
                categorie = entity;
            }
        }

        ((TextView) findViewById(R.id.puzzlesCategoryName)).setText(categorieName);
        coins = findViewById(R.id.puzzlesActivityCoinsTxt);

        RecyclerView recView = findViewById(R.id.puzzlesRecView);
        adapter = new PuzzlesRecViewAdapter(this);
        // getPuzzles returns the category's own list, so the adapter shares the same puzzle
        // entities that other screens update.
        adapter.setPuzzles(categorie.getPuzzles());
        recView.setAdapter(adapter);
        // Two tiles per row.
        recView.setLayoutManager(new GridLayoutManager(this, 2));

        findViewById(R.id.puzzlesBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish, so the slide animation also plays when
                // leaving by this button.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Games played since the last visit change progress, tags and the wallet.
        adapter.onResumePuzzlesActivity();
        // Redraws every tile, since any puzzle's progress, price or tag may have changed while the
        // screen was away.
        adapter.notifyDataSetChanged();
        // Appending an empty string turns the int into text; setText(int) would instead treat the
        // number as a resource id.
        coins.setText(PuzzleApplication.dataManager.getWallet() + "");
        // Sets the slide animation for the transition that brought this screen back.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Records this screen as the last one shown, in the data manager's shared state.
        PuzzleApplication.dataManager.previousActivity = "PuzzlesActivity";
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing transition uses the slide animation instead of
        // the default one.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The coins dialog of LibraryActivity, offered when a locked puzzle costs more than the wallet
     * holds: a rewarded video pays 20 coins (daily limit), Buy goes to billing when it is enabled.
     */
    public void showDialogNotEnoughCoins() {
        // A new dialog on each call; the field keeps only the latest one.
        dialog = new CustomeDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.not_enough_coins_dialog);
        // Full width with the height fitted to the content; this comes after setContentView so
        // that the layout is already in place.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps don't close it; only the close button or a reward does.
        dialog.setCancelable(false);

        // Starts loading a video now if none is loaded, so that it may be ready by the time the
        // video button is pressed.
        if (PuzzleApplication.dataManager.getRewardedAd() == null) {
            PuzzleApplication.dataManager.createRewardedAd();
        }
        ((TextView) dialog.findViewById(R.id.watchAdCoinsRewardTxt)).setText("    +" + 20);
        // Without loaded product details, the price keeps the layout's own text.
        if (PuzzleApplication.dataManager.getItemInfo() != null) {
            ((TextView) dialog.findViewById(R.id.priceText)).setText(PuzzleApplication.dataManager.getItemInfo().getPrice());
        }

        dialog.findViewById(R.id.buyCoinsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the settings flag and loaded product details are required; otherwise only a
                // toast appears, as the coins test expects with billing turned off.
                if (PuzzleApplication.dataManager.enableBilling && PuzzleApplication.dataManager.getItemInfo() != null) {
                    PuzzleApplication.dataManager.getCurrentBillingClient().launchBillingFlow(PuzzlesActivity.this, BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(PuzzleApplication.dataManager.getItemInfo())
                            .build());
                } else {
                    Toast.makeText(PuzzlesActivity.this, "This service coming soon!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.findViewById(R.id.dialogCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.watchAdButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The daily limit is checked first, so past the limit no video plays even if one
                // is loaded; the coins test sees five videos pay and the sixth press show this
                // toast.
                if (!PuzzleApplication.dataManager.checkForVideosForFreeCoins()) {
                    Toast.makeText(PuzzlesActivity.this, "No more free coins for today, try tomorrow!", Toast.LENGTH_SHORT).show();
                } else if (PuzzleApplication.dataManager.getRewardedAd() != null) {
                    // This activity is both the host of the video and its reward listener.
                    PuzzleApplication.dataManager.getRewardedAd().show(PuzzlesActivity.this, PuzzlesActivity.this);
                } else {
                    // Requests a fresh video for the next press; this press only shows a toast.
                    PuzzleApplication.dataManager.createRewardedAd();
                    Toast.makeText(PuzzlesActivity.this, "Ad is not ready, please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        // Logs each opening of the dialog.
        PuzzleApplication.dataManager.logEventToDatabase("PuzzlesActivity -showDialogNotEnoughCoins");
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Pays 20 coins, counts one more video toward the daily limit, refreshes the coin text and
        // closes the dialog, leaving the player on this screen.
        PuzzleApplication.dataManager.addCoinsToDeviceBonusesWallet(20);
        PuzzleApplication.dataManager.videoForFreeCoinsWatched();
        coins.setText(PuzzleApplication.dataManager.getWallet() + "");
        dialog.dismiss();
    }
}
