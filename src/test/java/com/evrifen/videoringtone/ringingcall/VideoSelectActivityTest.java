/*
 * Runs the video picker against a fake media store. With no rows it shows only the empty message,
 * and with two rows it fills the grid. A tap stores the chosen path and shows a dialog, which
 * either opens the video in a viewer or starts the trimming screen and closes the picker.
 */
package com.evrifen.videoringtone.ringingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.RowsProvider;
import com.evrifen.videoringtone.hasdfas.VideoCutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {
    private RowsProvider media;

    @Before
    public void phoneVideos() {
        // Registered under the media store authority, so the picker's video queries read these
        // rows instead of device media.
        media = Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listsThePhonesVideosByNameOrSaysThereAreNone() {
        VideoSelectActivity list = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.gv_listvideo).getVisibility());

        addVideos();
        // A new activity is built after the rows are added, so its setup sees them.
        list = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_listvideo);
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 shows beach.mp4, the second row added.
        assertEquals("beach.mp4", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText());
    }

    @Test
    public void choosingAVideoStoresItAndOpensTrimmingOrPlayer() {
        addVideos();
        VideoSelectActivity list = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_listvideo);

        // Taps position 1, the beach row, which saves its path and brings up the choice dialog.
        grid.performItemClick(null, 1, 1);
        assertEquals("/sdcard/DCIM/beach.mp4", list.getSharedPreferences(PrefKeys.NAME_SHAREDPRE, 0)
                .getString(PrefKeys.URI_VIDEO_SELECT, ""));
        // The negative button starts a view intent for the saved path, typed as video/mp4.
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("/sdcard/DCIM/beach.mp4", play.getDataString());

        grid.performItemClick(null, 1, 1);
        // The positive button starts the trimming activity and finishes the picker.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(VideoCutActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    private void addVideos() {
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "party.mp4", "party", 20000L, "/sdcard/DCIM/party.mp4");
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "beach.mp4", "beach", 8000L, "/sdcard/DCIM/beach.mp4");
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the click posted to the main thread before the test checks which
        // activities were started.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
