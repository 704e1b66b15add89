/*
 * Splash screen that starts loading an interstitial and, after a 6000 ms delay, opens
 * StartingActivity, shows the ad if it has loaded by then, and finishes. The delayed
 * StartingRunnable is removed in onStop and posted again with the full delay in onRestart. Leaving
 * the screen therefore pauses the countdown, and coming back restarts it from zero.
 */
package com.evrifen.videoringtone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {
    ProgressBar mProgress;

    InterstitialAd mInterstitialAdMob;

    /**
     * Created while the activity is being constructed on the main thread, so it binds to the main
     * looper and the runnable runs on the UI thread.
     */
    Handler mHandler = new Handler();
    StartingRunnable mStarting = new StartingRunnable();

    private InterstitialAd createAdmobFullAd() {
        InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        mProgress = (ProgressBar) findViewById(R.id.splash_screen_progress_bar);
        // The ad is shown only if it has loaded by the time this 6000 ms delay ends.
        mHandler.postDelayed(mStarting, 6000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the callback keeps the runnable from opening StartingActivity while this screen
        // is not visible.
        mHandler.removeCallbacks(mStarting);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reposts with the full delay rather than the time that was left.
        mHandler.postDelayed(mStarting, 6000);
    }

    class StartingRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(SplashActivity.this, StartingActivity.class);
            startActivity(intent);

            ShowGoogleInterstitial();
            // Finishing here takes the splash off the back stack, so Back from the next screen
            // does not return to it.
            finish();
        }
    }


}
