/*
 * Shows the videos that DataLoader returns in a grid, or an empty-state text when there are none.
 * Tapping a video stores its path under URI_VIDEO_SELECT in the NAME_SHAREDPRE preferences, keeps
 * it in the uri field and opens a dialog. From the dialog, OK starts VideoCutActivity and closes
 * this screen, while Play Video hands the path to any app that can handle an ACTION_VIEW intent
 * typed video/mp4.
 */
package com.evrifen.videoringtone.ringingcall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.hasdfas.DataLoader;
import com.evrifen.videoringtone.hasdfas.VideoCutActivity;
import com.evrifen.videoringtone.helper.VideoGridAdapter;
import com.evrifen.videoringtone.VideoItem;

import java.util.ArrayList;

public class VideoSelectActivity extends Activity implements AdapterView.OnItemClickListener {

	private GridView gv_listvideo;
	private DataLoader videoLoader;
	private ArrayList<VideoItem> arrVideo;
	private TextView tv_empty;
	private VideoGridAdapter adapter;
	/**
	 * Path of the last tapped video, read later by the Play Video button.
	 */
	private String uri = "";
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video);
		sharedPreferences = getSharedPreferences(
				"NAME_SHAREDPRE", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// This empty list is replaced at once by the loader's result on the next lines.
		arrVideo = new ArrayList<>();
		videoLoader = new DataLoader(this);
		arrVideo = videoLoader.getData();
		// Must run before the visibility calls below, which use both views.
		findViewById();
		if (arrVideo.size() == 0) {
			gv_listvideo.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);

		} else {
			gv_listvideo.setVisibility(View.VISIBLE);
			tv_empty.setVisibility(View.GONE);
			adapter = new VideoGridAdapter(VideoSelectActivity.this, arrVideo);
			gv_listvideo.setAdapter(adapter);
		}
		// Attached even when the grid is hidden, where it simply receives no taps.
		gv_listvideo.setOnItemClickListener(this);
	}

	/**
	 * A no-argument overload, separate from Activity.findViewById(int), that looks up the two
	 * views onCreate needs.
	 */
	private void findViewById() {
		gv_listvideo = findViewById(R.id.gv_listvideo);
		tv_empty = findViewById(R.id.tv_empty);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		uri = arrVideo.get(position).getPath();
		editor.putString("URI_VIDEO_SELECT", uri);
		// commit writes synchronously, so the path is stored before OK can start the next screen.
		editor.commit();
		openDialog();
	}

	public void openDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("Select Video");
		dialog.setPositiveButton("OK", new OkListener());
		dialog.setNegativeButton("Play Video", new PlayVideoListener());
		final AlertDialog alert = dialog.create();
		// A cancelable dialog closes on back or an outside touch without running either listener,
		// leaving the stored path in place.
		alert.setCancelable(true);
		alert.show();
	}

	class OkListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			startActivity(new Intent(VideoSelectActivity.this,
					VideoCutActivity.class));
			// Finishing removes this screen from the back stack, so back from the next screen does
			// not return here.
			finish();
		}

	}

	class PlayVideoListener implements	DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			// Replaces the data set by the constructor and adds the type, which is always
			// video/mp4 whatever the file's real format.
			intent.setDataAndType(Uri.parse(uri), "video/mp4");
			startActivity(intent);
		}

	}

}
