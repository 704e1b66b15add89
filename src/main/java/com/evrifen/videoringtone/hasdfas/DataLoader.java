/*
 * Queries the media store's external videos, sorted by title, and turns each row into a VideoItem
 * whose id is the cursor's row position.
 */
package com.evrifen.videoringtone.hasdfas;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video;

import com.evrifen.videoringtone.VideoItem;

import java.util.ArrayList;

public class DataLoader {
	/**
	 * The order here fixes the indexes read in getData: 0 display name, 1 title, 2 duration, 3
	 * file path.
	 */
	private static final String[] COL = new String[] {
			Video.Media.DISPLAY_NAME, Video.Media.TITLE, Video.Media.DURATION,
			Video.Media.DATA };

	private ContentResolver mResolver;

	public DataLoader(Context context) {
		mResolver = context.getContentResolver();
	}

	/**
	 * Loads the videos on the phone: name, title, duration and file path.
	 */
	public ArrayList<VideoItem> getData() {
		ArrayList<VideoItem> arr = new ArrayList<VideoItem>();
		Cursor cursor = mResolver.query(Video.Media.EXTERNAL_CONTENT_URI, COL,
				null, null, Video.Media.TITLE);
		while (cursor.moveToNext()) {
			String path = cursor.getString(3);
			// The file path is passed twice, with a new empty list and false between the title and
			// the path.
			arr.add(new VideoItem(cursor.getPosition(), cursor.getString(0),
					cursor.getString(1), new ArrayList<String>(), false, path,
					cursor.getLong(2), path));
		}
		cursor.close();
		return arr;
	}
}
