/*
 * Shows an image in an ImageView through Universal Image Loader, with memory and disk caching and
 * a placeholder drawable on failure. loadCover initialises the shared loader with the default
 * configuration on every call, then displays the image using one lazily built options object.
 */
package com.evrifen.videoringtone.util;

import android.content.Context;
import android.widget.ImageView;

import com.evrifen.videoringtone.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CoverImageLoader {
	private static DisplayImageOptions uilDefaultOption;

	/**
	 * Built on the first call and kept in the static field for every later call.
	 */
	public static DisplayImageOptions buildUILDefaultOption() {
		if (uilDefaultOption == null) {
			uilDefaultOption = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageOnFail(R.drawable.bgr_holder).build();
		}
		return uilDefaultOption;
	}

	public static void loadCover(String coverUrl, ImageView imageView,
			Context context) {
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
		// String.valueOf turns a null URL into the string "null".
		ImageLoader.getInstance().displayImage(String.valueOf(coverUrl),
				imageView, buildUILDefaultOption());
	}

}
