/*
 * Settings screen for the video ringtone with two toggles stored in SharedPreferences and two
 * pickers, one for the ringing video and one for a background image. All four rows share one click
 * handler. The two picker rows set check_select to record which of them opened the common
 * Default/Gallery dialog, and the dialog listeners read that flag to decide what to write. A
 * background chosen from the gallery goes through Crop: the pick result starts a square crop into
 * a new file, and the crop result stores that file's URI under URI_BACKGROUND. onCreate also
 * starts an interstitial load and calls DataLoader.getData before binding the views.
 */
package com.evrifen.videoringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evrifen.videoringtone.hasdfas.DataLoader;
import com.evrifen.videoringtone.ringingcall.VideoSelectActivity;
import com.evrifen.videoringtone.ringingcall.PrefKeys;
import com.evrifen.videoringtone.ringingcall.CallUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kyleduo.switchbutton.SwitchButton;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * A single editor is reused for every write, and each change is followed by commit, which
     * writes to disk synchronously.
     */
    private SharedPreferences.Editor editor;

    private RelativeLayout rl_video_call, rl_select_video, rl_fullscreen, rl_view_policy, rl_select_background;
    private SwitchButton btn_video_call, btn_fullscren;

    /**
     * In-memory copies of the two stored toggles, loaded in setDataDef and flipped in onClick;
     * each flip is committed at once so they stay in step with the preferences.
     */
    private boolean check_video_call, check_fullscreen;
    private SharedPreferences sharedPreferences;

    /**
     * True when the dialog was opened from the video row and false when it was opened from the
     * background row; it is set just before viewDialogSelect.
     */
    private boolean check_select = true;
    private int index = 0;

    InterstitialAd mInterstitialAdMob;

    /**
     * Same setup as the other screens: the ad is reloaded after each close so a later show can
     * find one ready.
     */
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
        setContentView(R.layout.activity_main);

        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        sharedPreferences = getSharedPreferences("NAME_SHAREDPRE", Context.MODE_PRIVATE);
        // The editor is taken once here and kept for the activity's lifetime.
        editor = sharedPreferences.edit();
        DataLoader dataLoader = new DataLoader(this);
        dataLoader.getData();
        // Views must be bound before setDataDef, which sets the switches' checked state.
        findViewById();
        setDataDef();
    }

    private void setDataDef() {
        // These defaults apply when nothing is stored yet: video call on, full screen off.
        check_video_call = sharedPreferences.getBoolean("CHECK_VIDEO_CALL", true);
        check_fullscreen = sharedPreferences.getBoolean("CHECK_FULLSCREEN", false);
        btn_video_call.setChecked(check_video_call);
        btn_fullscren.setChecked(check_fullscreen);
    }

    private void findViewById() {
        rl_video_call = findViewById(R.id.rl_video_call);
        rl_select_video = findViewById(R.id.rl_select_video);
        rl_fullscreen = findViewById(R.id.rl_fullscreen);
        rl_select_background = findViewById(R.id.rl_select_background);
        btn_video_call = findViewById(R.id.btn_video_call);
        btn_fullscren = findViewById(R.id.btn_fullscren);

        rl_video_call.setOnClickListener(this);
        rl_select_video.setOnClickListener(this);
        rl_fullscreen.setOnClickListener(this);
        rl_select_background.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        index++;
        switch (v.getId()) {
            case R.id.rl_select_video:
                check_select = true;
                viewDialogSelect();
                break;
            case R.id.rl_video_call:
                // Flips the cached flag, mirrors it on the switch and commits it, so the
                // preference and the switch always end up holding the same value.
                check_video_call = !check_video_call;
                btn_video_call.setChecked(check_video_call);
                editor.putBoolean("CHECK_VIDEO_CALL", check_video_call);
                editor.commit();
                break;
            case R.id.rl_fullscreen:
                check_fullscreen = !check_fullscreen;
                btn_fullscren.setChecked(check_fullscreen);
                editor.putBoolean("CHECK_FULLSCREEN", check_fullscreen);
                editor.commit();
                break;
            case R.id.rl_select_background:
                check_select = false;
                viewDialogSelect();
                break;
        }
    }

    /**
     * The positive button applies the default and the negative one opens the gallery path; which
     * row is affected depends on check_select when the button is clicked.
     */
    private void viewDialogSelect() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Select . . .");
        alertDialog.setPositiveButton("Default", new DefaultDialogListener());
        alertDialog.setNegativeButton("Gallery", new GalleryDialogListener());
        AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image pick leads to cropping. Every crop result reaches handleCrop
        // whatever its code, including a cancel.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());

        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }


    /**
     * Stores 1 under the check key, opens the store page and closes this screen.
     */
    class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            editor.putInt("check", 1);
            editor.commit();
            launchMarket();
            finish();
        }
    }

    /**
     * Only OK and Crop.RESULT_ERROR are acted on, so a cancelled crop leaves URI_BACKGROUND as it
     * was.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            editor.putString("URI_BACKGROUND", Crop.getOutput(result).toString());
            editor.commit();
            CallUtils.callToast(this, "Change Background Success!");
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void beginCrop(Uri source) {
        // Deletes the file from the previous crop, whose path was saved under PATH, so only the
        // latest cropped image stays on storage.
        new File(sharedPreferences.getString("PATH", "")).delete();
        // The file name is the package name followed by the current time in milliseconds, placed
        // at the external storage root, so every crop writes to a distinct file.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), getPackageName() + Calendar.getInstance().getTimeInMillis());
        editor.putString("PATH", cacheDir.getPath());
        editor.commit();

        // asSquare fixes the crop to a 1:1 aspect; the result comes back through onActivityResult
        // with Crop.REQUEST_CROP.
        Crop.of(source, Uri.fromFile(cacheDir)).asSquare().start(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it;
     * a toast appears only if both attempts fail.
     */
    public void launchMarket() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception ex) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * From the video row, opens VideoSelectActivity; from the background row, starts the Crop
     * image picker. In both cases the interstitial is shown afterwards, but only if it has loaded.
     */
    class GalleryDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (check_select) {
                startActivity(new Intent(MainActivity.this, VideoSelectActivity.class));
                ShowGoogleInterstitial();
            } else {
                Crop.pickImage(MainActivity.this);
                ShowGoogleInterstitial();
            }
        }
    }

    /**
     * From the video row, resets URI_VIDEO to the default from PrefKeys and stores false under
     * CHECK_DRUCATION. From the background row, stores an empty string under URI_BACKGROUND, which
     * the toast reports as the default background.
     */
    class DefaultDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (check_select) {
                editor.putString("URI_VIDEO", PrefKeys.URI_VIDEO_DEF(getApplicationContext()));
                editor.putBoolean("CHECK_DRUCATION", false);
                editor.commit();
                CallUtils.callToast(MainActivity.this, "Change Video Default Success!");
            } else {
                editor.putString("URI_BACKGROUND", "");
                editor.commit();
                CallUtils.callToast(MainActivity.this, "Change Background Default Success!");
            }

        }
    }
}
