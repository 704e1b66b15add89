/*
 * Creates RingingCallService with contact rows from RowsProvider and stored settings, then
 * inspects the one view it adds to the window manager. The tests check the caller's name and type,
 * which of the two video layouts shows, and what the player plays and from where. They also check
 * what accept and decline do to the call, the window and the volumes. Two shadows replace platform
 * behaviour: one records answer and end, and one gives every VideoView a 3 s duration.
 */
package com.evrifen.videoringtone.ringingcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.RowsProvider;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RingingCallServiceTest.AnsweringTelecom.class, RingingCallServiceTest.PreparedVideo.class})
public class RingingCallServiceTest {
    private SharedPreferences prefs;

    /** Robolectric's TelecomManager records neither an answer nor an end: this one does. */
    @Implements(TelecomManager.class)
    public static class AnsweringTelecom extends ShadowTelecomManager {
        /**
         * These are static because Robolectric creates shadow instances itself. They are reset
         * before each test, since a true left by one test would pass the next.
         */
        static boolean accepted;
        static boolean ended;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            accepted = true;
        }

        @Implementation
        @Override
        public boolean endCall() {
            ended = true;
            return true;
        }
    }

    /** The phone's player, with a 3 s video prepared (the service replays it after its duration). */
    @Implements(VideoView.class)
    public static class PreparedVideo extends ShadowVideoView {
        @Implementation
        @Override
        protected int getDuration() {
            return 3000;
        }
    }

    @Before
    public void contactsAndSettings() {
        RowsProvider contacts = Robolectric.setupContentProvider(RowsProvider.class, ContactsContract.AUTHORITY);
        // The number is stored as 555-1234 but rung as 5551234, so the lookup must compare digits.
        contacts.add(Phone.CONTENT_URI, 1, null, "anna lee", "555-1234", 11L, "k1");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.NAME_SHAREDPRE, Context.MODE_PRIVATE);
        AnsweringTelecom.accepted = false;
        AnsweringTelecom.ended = false;
    }

    @Test
    public void callScreenShowsContactAndPlaysTrimmedVideoOverBackground() throws Exception {
        // A real file, so the stored path exists; the unknown-number test uses a path that does
        // not and gets the default video.
        File video = File.createTempFile("ringtone", ".mp4");
        prefs.edit().putString(PrefKeys.NUMBER_PHONE, "5551234").putString(PrefKeys.URI_VIDEO, video.getPath())
                .putBoolean(PrefKeys.CHECK_DRUCATION, true).putInt(PrefKeys.LEFT_DRUCATION, 1500)
                .putInt(PrefKeys.RIGHT_DRUCATION, 4000).commit();
        View screen = callScreen(Robolectric.buildService(RingingCallService.class).create());

        int flags = ((WindowManager.LayoutParams) screen.getLayoutParams()).flags;
        int overLockScreen = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // Masking limits the check to these three flags and lets the service set others.
        assertEquals(overLockScreen, flags & overLockScreen);
        // Only the first letter is capitalised: anna lee becomes Anna lee.
        assertEquals("Anna lee", ((TextView) screen.findViewById(R.id.tv_phone_name)).getText());
        assertEquals("Mobile", ((TextView) screen.findViewById(R.id.tv_type_phone)).getText());
        // CHECK_FULLSCREEN is unset, so the windowed player is used and the fullscreen layout is
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_video_fullscreen).getVisibility());
        VideoView player = (VideoView) screen.findViewById(R.id.vv_ringring_no_fullscreen);
        assertEquals(video.getPath(), shadowOf(player).getVideoURIString());
        // The trim is on, so playing starts at its left end, 1500 ms.
        assertEquals(1500, player.getCurrentPosition());
        assertTrue(player.isPlaying());
    }

    @Test
    public void unknownNumberAndGoneVideoPlayDefaultVideoFullscreen() {
        prefs.edit().putString(PrefKeys.NUMBER_PHONE, "5559876").putString(PrefKeys.URI_VIDEO, "/sdcard/gone.mp4")
                .putBoolean(PrefKeys.CHECK_FULLSCREEN, true).commit();
        View screen = callScreen(Robolectric.buildService(RingingCallService.class).create());

        // No contact has this number, so the number itself shows as the name and the type reads
        // Unknown.
        assertEquals("5559876", ((TextView) screen.findViewById(R.id.tv_phone_name)).getText());
        assertEquals("Unknown", ((TextView) screen.findViewById(R.id.tv_type_phone)).getText());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_video_no_fullscreen).getVisibility());
        VideoView player = (VideoView) screen.findViewById(R.id.vv_ringring_fullscreen);
        assertEquals(PrefKeys.URI_VIDEO_DEF(RuntimeEnvironment.getApplication()), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void acceptAnswersAndDeclineEndsTheCallTheScreenAndItsSound() {
        prefs.edit().putString(PrefKeys.NUMBER_PHONE, "5551234").commit();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Known volumes are set before create, to check later that the ringer is silenced while
        // the screen shows and both streams are back after destroy.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ServiceController<RingingCallService> service = Robolectric.buildService(RingingCallService.class).create();
        View screen = callScreen(service);
        VideoView player = (VideoView) screen.findViewById(R.id.vv_ringring_no_fullscreen);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));

        screen.findViewById(R.id.btn_accept).performClick();
        assertTrue(AnsweringTelecom.accepted);
        screen.findViewById(R.id.btn_decline).performClick();
        assertTrue(AnsweringTelecom.ended);
        // Decline ends the call and makes the service stop itself. destroy then comes from the
        // controller, as it would from the system after stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertTrue(windowViews(service).isEmpty());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Idling through the 3 s duration checks that no replay restarts the player after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(player.isPlaying());
    }

    private static View callScreen(ServiceController<RingingCallService> service) {
        List<View> views = windowViews(service);
        // Exactly one view is expected: the call screen, added straight to the window manager.
        assertEquals(1, views.size());
        return views.get(0);
    }

    private static List<View> windowViews(ServiceController<RingingCallService> service) {
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        // Reads ShadowWindowManagerImpl's list of views added through this window manager; the
        // decline test expects it to be empty after destroy.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
