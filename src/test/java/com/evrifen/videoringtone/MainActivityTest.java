/*
 * Tests the settings screen row by row. Clicking a switch row flips it and stores it, and a
 * rebuilt screen reads it back. The video and background rows open a dialog: the positive button
 * stores the default, and the negative button opens the video picker or the gallery. A picked
 * image goes on to the crop screen, and the crop result is stored or, on error, toasted. choose
 * and pickImage hold the click-dialog-idle sequence the tests share.
 */
package com.evrifen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.evrifen.videoringtone.ringingcall.PrefKeys;
import com.evrifen.videoringtone.ringingcall.VideoSelectActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void openSettings() {
        // Every media query the screen makes gets an empty cursor with the columns it asked for,
        // as no rows are added for MediaStore here.
        Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = main.getSharedPreferences(PrefKeys.NAME_SHAREDPRE, Context.MODE_PRIVATE);
    }

    @Test
    public void rowsFlipSwitchesAndStoreThem() {
        main.findViewById(R.id.rl_video_call).performClick();
        main.findViewById(R.id.rl_fullscreen).performClick();
        assertFalse(((SwitchButton) main.findViewById(R.id.btn_video_call)).isChecked());
        // The fallback true means this passes only if false was actually stored; the fullscreen
        // check uses the opposite fallback for the same reason.
        assertFalse(prefs.getBoolean(PrefKeys.CHECK_VIDEO_CALL, true));
        assertTrue(prefs.getBoolean(PrefKeys.CHECK_FULLSCREEN, false));

        // A second screen built from the same preferences must show the stored switch states.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.btn_video_call)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.btn_fullscren)).isChecked());
    }

    @Test
    public void selectVideoDefaultOrGallery() {
        // This is set first so that the default choice can be seen clearing it.
        prefs.edit().putBoolean(PrefKeys.CHECK_DRUCATION, true).commit();
        choose(R.id.rl_select_video, AlertDialog.BUTTON_POSITIVE);
        assertEquals(PrefKeys.URI_VIDEO_DEF(main), prefs.getString(PrefKeys.URI_VIDEO, ""));
        assertFalse(prefs.getBoolean(PrefKeys.CHECK_DRUCATION, true));
        assertEquals("Change Video Default Success!", ShadowToast.getTextOfLatestToast());

        choose(R.id.rl_select_video, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(VideoSelectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectBackgroundDefaultOrPickedAndCropped() {
        // An old value is stored so that the default choice is seen to overwrite it.
        prefs.edit().putString(PrefKeys.URI_BACKGROUND, "file:///old.png").commit();
        choose(R.id.rl_select_background, AlertDialog.BUTTON_POSITIVE);
        // The fallback null shows that an empty string is stored, rather than the key being
        // removed.
        assertEquals("", prefs.getString(PrefKeys.URI_BACKGROUND, null));
        assertEquals("Change Background Default Success!", ShadowToast.getTextOfLatestToast());

        Intent crop = pickImage();
        // The crop screen's own output Uri is sent back as its result, and the screen is expected
        // to store exactly that Uri's string.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(output.toString(), prefs.getString(PrefKeys.URI_BACKGROUND, ""));
        assertEquals("Change Background Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropErrorToastsItsMessageAndStoresNothing() {
        Intent crop = pickImage();
        // Crop.RESULT_ERROR carries a Throwable under the "error" extra, and the toast is expected
        // to show only its message.
        shadowOf(main).receiveResult(crop, Crop.RESULT_ERROR,
                new Intent().putExtra("error", new RuntimeException("Image too small")));
        assertEquals("Image too small", ShadowToast.getTextOfLatestToast());
        // Robolectric gives each test empty preferences, so contains being false means the error
        // path wrote nothing.
        assertFalse(prefs.contains(PrefKeys.URI_BACKGROUND));
    }

    /** Gallery on the background row, a picked image, and the crop screen that it opens. */
    private Intent pickImage() {
        choose(R.id.rl_select_background, AlertDialog.BUTTON_NEGATIVE);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A picked gallery image is returned, and the screen is expected to pass its Uri straight
        // on to the crop screen as data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.parse("content://media/images/7"), crop.getData());
        return crop;
    }

    private void choose(int row, int button) {
        main.findViewById(row).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the work the clicks left queued on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
