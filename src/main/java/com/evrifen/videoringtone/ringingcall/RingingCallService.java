/*
 * Shows an incoming-call overlay window that can appear over the lock screen, loops a chosen video
 * in it and offers accept and decline buttons. `onCreate` first adds the window, then binds its
 * views, then fills in the caller and starts playback, so each step relies on the one before.
 * Playback repeats by having a `Handler` runnable call the play method again. The ring stream is
 * muted and the music stream raised to maximum while the overlay is up. `onDestroy` cancels the
 * repeats, restores both volumes, stops the videos and removes the window.
 */
package com.evrifen.videoringtone.ringingcall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.util.CallController;
import com.evrifen.videoringtone.hasdfas.ContactQuery;
import com.evrifen.videoringtone.helper.ContactInfo;
import com.evrifen.videoringtone.helper.BlurHelper;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import static com.evrifen.videoringtone.ringingcall.PrefKeys.CHECK_DRUCATION;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.CHECK_FULLSCREEN;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.LEFT_DRUCATION;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.NAME_SHAREDPRE;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.NUMBER_PHONE;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.RIGHT_DRUCATION;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.URI_BACKGROUND;
import static com.evrifen.videoringtone.ringingcall.PrefKeys.URI_VIDEO;

/**
 * Service Ringing Call
 * Variable OR Contance:
 * android.widget.ImageView
 * img_background : view background of the incoming call when the video is not fullscreen
 * <p>
 * android.widget.VideoView
 * vv_ringring_no_fullscreen : view video not fullscreen with collor background
 * vv_ringring_fullscreen : view video fullscreen
 * <p>
 * android.widget.RelativeLayout
 * rl_video_no_fullscreen : relative view can view video not fullscreen, background
 * rl_video_fullscreen : relative view can view video fullscreen
 * <p>
 * android.widget.Button
 * btn_decline : button decline call
 * btn_accept : button accept call
 * <p>
 * android.widget.TextView
 * tv_phone_name : textview view number phone, name (if know name)
 * tv_type_phone : textview type phone, mobile if the contact has a name, else unknown
 * <p>
 * android.view.View
 * mView : view Main Service
 * <p>
 * android.view.WindowManager.LayoutParams
 * mParams: layout window manager
 * <p>
 * android.view.LayoutInflater
 * inflate : layout Inflater
 * <p>
 * android.view.WindowManager
 * mWindowManager : window manager
 * <p>
 * android.content.Context
 * context : context main
 * <p>
 * uriTemp : uri parsed from the saved video
 * uriVideo : video to play
 * uriDef : default video
 * <p>
 * android.content.SharedPreferences
 * sharedPreferences: saved settings
 * <p>
 * android.view.View.OnClickListener
 * <p>
 * Method:
 * findViewById()
 * setupData
 * onClick()
 * setupSoundCall()
 * playVideoFullscreen()
 * playVideoNotFullscreen()
 */

public class RingingCallService extends Service implements View.OnClickListener {

    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private LayoutInflater inflate;
    private View mView;
    private RelativeLayout rl_video_no_fullscreen;
    private FullscreenVideoView vv_ringring_fullscreen;
    private VideoView vv_ringring_no_fullscreen;
    private Button btn_decline, btn_accept;
    private TextView tv_phone_name, tv_type_phone;
    private ImageView img_background;
    private Context context;
    private RelativeLayout rl_video_fullscreen;
    private SharedPreferences sharedPreferences;
    /**
     * When true, playback repeats only the stored left-to-right segment instead of the whole
     * video.
     */
    private boolean check_dru = false;
    private String phone_number = "";
    private String uriBackground = "";
    /**
     * Only used in the log line in `onCreate`; playback parses `uriVideo` again.
     */
    private Uri uriTemp;
    private String uriDef = "";
    private String uriVideo = "";

    /*set druration unlimited video, define left and right druration*/
    private int iLeft, iRight;
    private BlurHelper blur;
    private ContactInfo contactDetail;
    /**
     * Created with the service, so its runnables run on the creating thread's looper; `onDestroy`
     * clears every pending runnable.
     */
    private final Handler handler = new Handler();
    /**
     * Volumes captured before `setupSoundCall` changes them, so `onDestroy` can put them back.
     */
    private int ringVolume, musicVolume;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        sharedPreferences = context.getSharedPreferences(NAME_SHAREDPRE, Context.MODE_PRIVATE);
        uriDef = PrefKeys.URI_VIDEO_DEF(context);
        uriVideo = sharedPreferences.getString(URI_VIDEO, uriDef);
        check_dru = sharedPreferences.getBoolean(CHECK_DRUCATION, false);
        uriTemp = Uri.parse(uriVideo);
        CallUtils.callLog(uriTemp + "Service");
        // The stored value is checked as a plain file path, so a value that is not an existing
        // file, such as a content or resource URI, falls back to the bundled default.
        if (!new File(uriVideo).exists()) {
            uriVideo = uriDef;
        }
        CallUtils.callLog(uriVideo);
        blur = new BlurHelper(this);
        // `findViewById` reads `mView`, which `initService` creates, and `setupData` writes into
        // the views bound there, so this order is required.
        initService();
        findViewById();
        setupData();
    }

    /**
     * init service show incomming call
     */
    private void initService() {
        /*initWindowManager*/
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        // The overlay stays portrait whatever the device orientation is.
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflate = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        mView = inflate.inflate(R.layout.layout_ringingcall, null);
        // The overlay window type needs the draw-over-other-apps permission.
        mWindowManager.addView(mView, mParams);
    }

    /**
     * Binds the overlay's views and routes both buttons to `onClick`. The buttons start their
     * animations as soon as the window shows.
     */
    private void findViewById() {
        rl_video_no_fullscreen = mView.findViewById(R.id.rl_video_no_fullscreen);
        rl_video_fullscreen = mView.findViewById(R.id.rl_video_fullscreen);

        tv_phone_name = mView.findViewById(R.id.tv_phone_name);
        tv_type_phone = mView.findViewById(R.id.tv_type_phone);

        btn_decline = mView.findViewById(R.id.btn_decline);
        btn_accept = mView.findViewById(R.id.btn_accept);

        img_background = mView.findViewById(R.id.img_background);

        vv_ringring_no_fullscreen = mView.findViewById(R.id.vv_ringring_no_fullscreen);
        vv_ringring_fullscreen = mView.findViewById(R.id.vv_ringring_fullscreen);

        btn_accept.setOnClickListener(this);
        btn_decline.setOnClickListener(this);
        btn_decline.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_deceline));
        btn_accept.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_call));
    }

    private void setupData() {
        phone_number = sharedPreferences.getString(NUMBER_PHONE, "");
        // With no saved number, the name and type texts keep whatever the layout gives them.
        if (!phone_number.equalsIgnoreCase("")) {
            contactDetail = new ContactQuery(context).getRowContact(phone_number);
            // Both an unknown number and a contact without a name show the raw number marked as
            // unknown; only a named contact is marked as mobile.
            if (contactDetail == null) {
                tv_phone_name.setText(phone_number);// set name phone = number
                tv_type_phone.setText(R.string.stringUnknown);
            } else {
                if (contactDetail.getName() != null) {
                    tv_phone_name.setText(contactDetail.getName());
                    tv_type_phone.setText(R.string.stringMobile);
                } else {
                    tv_phone_name.setText(phone_number);// set name phone = number
                    tv_type_phone.setText(R.string.stringUnknown);
                }
            }
        }

        setupSoundCall();//Setup voun desfaul call

        // Fullscreen is off by default, and only the non-fullscreen layout gets a background
        // image.
        if (sharedPreferences.getBoolean(CHECK_FULLSCREEN, false)) {
            viewVideoFullscreen();
        } else {
            viewVideoNotFullscreen();
            setupBackground();
        }
    }

    /* setup voun desdefaul */
    private void setupSoundCall() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A flags value of 0 changes the volumes without showing any volume UI, so the ringtone is
        // silent while the music stream is at its maximum.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    private void setupBackground() {
        uriBackground = sharedPreferences.getString(URI_BACKGROUND, "");

        // If loading the stored image throws `IOException`, the bundled drawable is loaded into
        // the same view with Glide instead.
        try {
            img_background.setImageBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uriBackground)));
            img_background.setBackgroundColor(getResources().getColor(R.color.color_background));
        } catch (IOException e) {
            e.printStackTrace();
            Glide.with(this).load(R.drawable.bgr_main).fitCenter().into(img_background);
        }

    }

    private void viewVideoNotFullscreen() {
        rl_video_no_fullscreen.setVisibility(View.VISIBLE);
        rl_video_fullscreen.setVisibility(View.GONE);

        try {
            // If setting or playing the stored video throws, the bundled default is set and played
            // instead.
            vv_ringring_no_fullscreen.setVideoURI(Uri.parse(uriVideo));
            playVideoNotFullscreen();
        } catch (Exception e) {
            vv_ringring_no_fullscreen.setVideoURI(Uri.parse(uriDef));
            playVideoNotFullscreen();
            e.printStackTrace();
        }
        vv_ringring_no_fullscreen.requestFocus();

        // Playback starts again each time the media finishes preparing.
        vv_ringring_no_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playVideoNotFullscreen();
            }
        });
    }

    /**
     * With trimming on, it seeks to the left mark and plays again after right minus left
     * milliseconds. For example, with left 2000 and right 7000 it replays from 2000 every 5000 ms,
     * and the defaults of 0 and 100 replay every 100 ms.
     */
    private void playVideoNotFullscreen() {
        if (check_dru) {
            iLeft = sharedPreferences.getInt(LEFT_DRUCATION, 0);
            iRight = sharedPreferences.getInt(RIGHT_DRUCATION, 100);

            vv_ringring_no_fullscreen.seekTo(iLeft);
            vv_ringring_no_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoNotFullscreen();
                }
            }, iRight - iLeft);
        } else {
            // Without trimming, it restarts from 0 after the video's reported duration.
            vv_ringring_no_fullscreen.seekTo(0);
            vv_ringring_no_fullscreen.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoNotFullscreen();
                }
            }, vv_ringring_no_fullscreen.getDuration());
        }
    }

    /**
     * Same flow as the non-fullscreen path, but on the fullscreen view.
     */
    private void viewVideoFullscreen() {
        rl_video_no_fullscreen.setVisibility(View.GONE);
        rl_video_fullscreen.setVisibility(View.VISIBLE);

        try {
            vv_ringring_fullscreen.setVideoURI(Uri.parse(uriVideo));
            playVideoFullscreen();
        } catch (Exception e) {
            // Here the fallback starts the default video directly, and the prepared listener below
            // starts the repeats.
            vv_ringring_fullscreen.setVideoURI(Uri.parse(uriDef));
            vv_ringring_fullscreen.start();
            e.printStackTrace();
        }
        vv_ringring_fullscreen.requestFocus();

        vv_ringring_fullscreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playVideoFullscreen();
            }
        });
    }

    /**
     * Same repeat logic as `playVideoNotFullscreen`, applied to the fullscreen view.
     */
    private void playVideoFullscreen() {
        if (check_dru) {
            iLeft = sharedPreferences.getInt(LEFT_DRUCATION, 0);
            iRight = sharedPreferences.getInt(RIGHT_DRUCATION, 100);

            vv_ringring_fullscreen.seekTo(iLeft);
            vv_ringring_fullscreen.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoFullscreen();
                }
            }, iRight - iLeft);
        } else {
            vv_ringring_fullscreen.seekTo(0);
            vv_ringring_fullscreen.start();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideoFullscreen();
                }
            }, vv_ringring_fullscreen.getDuration());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept:
                // Accepting leaves the service running; the receiver stops it when the call goes
                // off-hook.
                CallController.acceptCall(context);
                break;
            case R.id.btn_decline:
                // Declining ends the call and then stops the service, which runs the cleanup in
                // `onDestroy`.
                CallController.endCall(context);
                stopSelf();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending play runnables first, so none runs after the views are stopped and
        // removed.
        handler.removeCallbacksAndMessages(null);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Restores the volumes saved by `setupSoundCall`.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
        if (vv_ringring_fullscreen != null) {
            vv_ringring_fullscreen.stopPlayback();
        }

        if (vv_ringring_no_fullscreen != null) {
            vv_ringring_no_fullscreen.stopPlayback();
        }
        // Removes the overlay window added in `initService`.
        mWindowManager.removeView(mView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and stopped, never bound.
        return null;
    }

}
