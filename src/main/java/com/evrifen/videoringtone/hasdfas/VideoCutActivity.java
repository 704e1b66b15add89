/*
 * Plays a video whose path comes from shared preferences and lets the user pick a start and end on
 * a SliceSeekBar, then writes that range and the path back to preferences. Playback always starts
 * at the left thumb. A StateObserver handler polls the position every 50 ms to move the seek bar's
 * play marker and pauses once playback passes the right thumb. The seek bar is only configured in
 * onPrepared, once the duration is known. A screen-dim wake lock is held from onResume to onPause,
 * and an interstitial ad is loaded at creation and shown, if ready, on save.
 */
package com.evrifen.videoringtone.hasdfas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.ringingcall.CallUtils;
import com.evrifen.videoringtone.ringingcall.PrefKeys;
import com.evrifen.videoringtone.ringingcall.SliceSeekBar;
import com.evrifen.videoringtone.ringingcall.VideoTrimInfo;
import com.evrifen.videoringtone.util.CoverImageLoader;
import com.evrifen.videoringtone.util.TimeFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class VideoCutActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener,
		SliceSeekBar.SeekBarChangeListener, View.OnClickListener {

	private LinearLayout mViewPlay;
	private TextView mLeftPointer;
	private TextView mRightPointer;
	private ImageView mThumbnail;
	private ImageView mButtonPlay;
	private SliceSeekBar mSeekBar;
	private Button mButtonConvert;
	private VideoView mVideoView;
	private ProgressDialog mProgressDialog;
	private MediaStore.Video mVideoItem;
	private SharedPreferences.Editor editor;
	/**
	 * Last thumb positions in ms from SeekBarValueChanged; these are what the convert button
	 * stores.
	 */
	private int iLeft = 0, iRight = 0;
	private VideoTrimInfo mTrimInfo = new VideoTrimInfo();
	private StateObserver mStateObserver = new StateObserver();
	/**
	 * True while playback was started through the play area; onClick toggles it, and a touch or
	 * the observer's end-of-range branch clears it.
	 */
	private Boolean playPush = false;
	private String uri = "";
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private SharedPreferences sharedPreferences;
	
	InterstitialAd mInterstitialAdMob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_video);
		// Must be assigned before loadAdmobAd, which loads into mInterstitialAdMob.
		mInterstitialAdMob = createAdmobFullAd();
		loadAdmobAd();
		findViewById();

		sharedPreferences = getSharedPreferences("NAME_SHAREDPRE", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Falls back to the default video path from PrefKeys when no video has been selected.
		uri = sharedPreferences.getString("URI_VIDEO_SELECT",
				PrefKeys.URI_VIDEO_DEF(VideoCutActivity.this));

		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		
		mButtonConvert.setOnClickListener(this);
		// Reuses a VideoTrimInfo handed back through getLastNonConfigurationInstance, if there is
		// one.
		Object obj = getLastNonConfigurationInstance();
		if (obj != null) {
			mTrimInfo = (VideoTrimInfo) obj;
		}
		initVideoView();

	}

	private void findViewById() {
		mLeftPointer = findViewById(R.id.tv_left_pointer);
		mRightPointer = findViewById(R.id.tv_right_pointer);
		mButtonPlay = findViewById(R.id.btn_play);
		mThumbnail = findViewById(R.id.iv_thumbnail);
		mSeekBar = findViewById(R.id.view_seekbar);
		mVideoView = findViewById(R.id.video_view);
		mViewPlay = findViewById(R.id.view_play);
		mButtonConvert = findViewById(R.id.btn_convert);
	}

	private void initVideoView() {
		mVideoView.setVideoPath(uri);
		try {
			// Seeks 200 ms in; any exception is only printed.
			mVideoView.seekTo(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mButtonConvert.setOnClickListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnTouchListener(this);
		mVideoView.setOnPreparedListener(this);
	}

	private void performVideoViewClick() {
		// Pausing unblocks slicing and hides the play marker. Starting always jumps to the left
		// thumb instead of resuming where it stopped.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mSeekBar.setSliceBlocked(false);
			mSeekBar.removeVideoStatusThumb();
		} else {
			mVideoView.seekTo(mSeekBar.getLeftProgress());
			mVideoView.start();

			mSeekBar.videoPlayingProgress(mSeekBar.getLeftProgress());
			mStateObserver.startVideoProgressObserving();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the release in onPause.
		mWakeLock.acquire();
	}

	@Override
	protected void onPause() {
		mWakeLock.release();
		super.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		mVideoView.pause();
		mButtonPlay.setBackgroundResource(R.drawable.ic_play_video);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "Video Player Not Supporting", Toast.LENGTH_SHORT)
				.show();
		// Returning true marks the error as handled, so VideoView does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mSeekBar.setSeekBarChangeListener(this);
		// The range spans the whole video in ms, and a minimum gap of 0 lets the thumbs meet.
		mSeekBar.setMaxValue(mp.getDuration());
		mSeekBar.setLeftProgress(0);
		mSeekBar.setRightProgress(mp.getDuration());
		mSeekBar.setProgressMinDiff(0);
		mViewPlay.setOnClickListener(this);
		CoverImageLoader.loadCover(this.uri, mThumbnail, VideoCutActivity.this);
	}

	/**
	 * Consumes every touch on the video; it pauses only when playback was started from the play
	 * area.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (playPush) {
			mVideoView.pause();
			playPush = false;
		}
		return true;
	}

	private class StateObserver extends Handler {

		private Runnable observerWork = new ProgressObserverTask();
		/**
		 * Prevents a second polling chain from being queued while one is pending.
		 */
		private boolean alreadyStarted = false;

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the delayed task below can restart the loop through
			// startVideoProgressObserving.
			alreadyStarted = false;
			mSeekBar.videoPlayingProgress(mVideoView.getCurrentPosition());

			// For example, with the right thumb at 10000 ms, polling keeps going every 50 ms and
			// stops at the first poll past 10000.
			if (mVideoView.isPlaying()
					&& mVideoView.getCurrentPosition() <= mSeekBar
							.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					playPush = false;
				}
				mSeekBar.setSliceBlocked(false);
				mSeekBar.removeVideoStatusThumb();
			}
		}

		class ProgressObserverTask implements Runnable {
			public void run() {
				StateObserver.this.startVideoProgressObserving();
			}
		}

	}

	@Override
	public void SeekBarValueChanged(int leftThumb, int rightThumb) {
		// Only dragging the left thumb seeks the preview; the right thumb just updates its label
		// and the stored range.
		if (mSeekBar.getSelectedThumb() == SliceSeekBar.SELECT_THUMB_LEFT) {
			mVideoView.seekTo(mSeekBar.getLeftProgress());
		}
		mLeftPointer.setText(TimeFormatter.toFormattedTime(leftThumb));
		mTrimInfo.setStart(leftThumb);
		mRightPointer.setText(TimeFormatter.toFormattedTime(rightThumb));
		mTrimInfo.setStop(rightThumb);
		iLeft = leftThumb;
		iRight = rightThumb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_convert:

			// Stores both thumb positions in ms and the video path, with CHECK_DRUCATION set to
			// true; commit writes them synchronously before the activity finishes.
			editor.putBoolean("CHECK_DRUCATION", true);
			editor.putString("URI_VIDEO", uri);
			editor.putInt("LEFT_DRUCATION", iLeft);
			editor.putInt("RIGHT_DRUCATION", iRight);
			editor.commit();
			CallUtils.callToast(this, "Change Video Success!");
			
			ShowGoogleInterstitial();
			
			finish();

			break;
		case R.id.view_play:
			// The thumbnail is hidden when playback first starts and is not shown again; only the
			// play button toggles back.
			if (playPush) {
				mButtonPlay.setVisibility(View.VISIBLE);
				playPush = false;
			} else {
				mThumbnail.setVisibility(View.GONE);
				mButtonPlay.setVisibility(View.GONE);
				playPush = true;
			}

			performVideoViewClick();
			break;
		default:
			break;
		}
	}

	private InterstitialAd createAdmobFullAd() {
		InterstitialAd admobIntAd = new InterstitialAd(this);
		admobIntAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		admobIntAd.setAdListener(new AdListener() {
			// Loads a new ad after one closes, so another can be shown on the next save.
			public void onAdClosed() {
				loadAdmobAd();
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}

		});
		return admobIntAd;
	}
	
	private void loadAdmobAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAdMob.loadAd(adRequest);
	}

	private void ShowGoogleInterstitial() {
		// When no ad has loaded yet, nothing is shown and saving goes on.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}
}
