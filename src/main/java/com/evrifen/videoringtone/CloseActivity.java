/*
 * Exit screen that offers a grid of other apps fetched from a remote JSON list, plus exit, rate
 * and cancel actions. onCreate creates an interstitial ad and starts loading it, binds the views,
 * then fires an asynchronous request. That request's callback refills the static Apis.apps_list
 * and attaches an ExitAdapter to the grid. The grid's click handler reads that same list by
 * position, so it depends on the list matching what the adapter shows. Back presses are ignored,
 * so the user leaves only through one of the three text actions or a grid item.
 */
package com.evrifen.videoringtone;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrifen.videoringtone.moreapps.Apis;
import com.evrifen.videoringtone.moreapps.ExitAdapter;
import com.evrifen.videoringtone.moreapps.MoreHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CloseActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused; its listener reloads a fresh ad after each close, so
     * the exit tap can show one if loading has finished.
     */
    InterstitialAd mInterstitialAdMob;
    GridView gvMain;
    private TextView tvExit;
    private TextView tvRate;
    private TextView tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);

        // The ad object must exist before loadAdmobAd runs, because that method calls loadAd on
        // the field without a null check.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        tvExit = (TextView) findViewById(R.id.tvExit);
        tvRate = (TextView) findViewById(R.id.tvRate);
        tvCancel = (TextView) findViewById(R.id.tvCancal);
        gvMain = (GridView) findViewById(R.id.gvMain);

        // Runs asynchronously, so until its callback completes the grid has no adapter and shows
        // nothing.
        getMoreApps();


        gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes Apis.apps_list directly; getMoreApps filled that list in
                // the same order it passed to the adapter, so row n opens the link of entry n.
                intent.setData(Uri.parse(Apis.apps_list.get(position).getUrl()));
                startActivity(intent);
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first, then the interstitial only if one is already loaded;
                // an ad that is not ready is skipped.
                showExitDialog();

                ShowGoogleInterstitial();
            }
        });
        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloseActivity.this, StartingActivity.class);
                // NEW_TASK together with CLEAR_TASK wipes the current task, including this screen,
                // so StartingActivity becomes the only activity left in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds an interstitial for the unit id in the string resource. The listener ignores loaded
     * and opened events and starts a new load on close, so another ad can be ready for a later
     * show.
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

    /**
     * Shows the ad only when it has finished loading; otherwise it returns at once, so callers
     * never wait for an ad.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    /**
     * Builds a non-cancelable dialog with a transparent window and no title, so the OK button is
     * its only way out.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The title feature has to be requested before setContentView on the dialog; requesting it
        // afterwards makes the window throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog2);
        dialog.setCancelable(false);

        GifImageView gifImageView = dialog.findViewById(R.id.cartoon);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen, finishes this activity and ends the process.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the response on the callback. For example, a data entry with application_name A,
     * application_link L and icon a.png yields one MoreHolder holding A, L and the image base path
     * followed by a.png. A network error is printed and leaves the list and grid unchanged.
     */
    private void getMoreApps() {
        try {
            String url = Apis.Host + "destiny_dream_world_exit_2/" + Apis.GLOB_ID;

            Ion.with(this)
                    .load("GET", url)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (e != null) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                Log.d("app", result);
                                JSONObject o = new JSONObject(result);
                                JSONArray array = o.getJSONArray("data");
                                // Cleared before refilling so a repeat visit does not append
                                // duplicates to the static list. A parse failure after this point
                                // leaves the list partly filled and the adapter unset.
                                Apis.apps_list.clear();
                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject object = array.getJSONObject(i);
                                    String app_name = object.getString("application_name");
                                    String url = object.getString("application_link");
                                    // The icon field holds only a file name, which is appended to
                                    // a fixed image base path.
                                    String image_url = "http://images.example/diversity/images/" + object.getString("icon");

                                    Apis.apps_list.add(new MoreHolder(app_name, url, image_url));


                                }

                                ExitAdapter adapter = new ExitAdapter(CloseActivity.this, Apis.apps_list);
                                gvMain.setAdapter(adapter);

                            } catch (Exception e2) {
                            }

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Opens this app's store page through the market: scheme; if no installed app handles that
     * scheme, a toast is shown instead.
     */
    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The empty override disables Back on this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
