/*
 * Takes the trim screen through one whole use. A stored selected path loads into its VideoView. A
 * 10 s player from ShadowMediaPlayer goes to the prepared listener. The slice bar's thumbs are
 * dragged to 2 s and 5 s. Play starts at the left end and stops past the right. Convert stores the
 * trim and closes the screen.
 */
package com.evrifen.videoringtone.hasdfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrifen.videoringtone.R;
import com.evrifen.videoringtone.ringingcall.PrefKeys;
import com.evrifen.videoringtone.ringingcall.SliceSeekBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {
    private static final String VIDEO = "/sdcard/DCIM/beach.mp4";

    @Test
    public void trimsThePartThatPlaysAndStoresIt() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PrefKeys.NAME_SHAREDPRE, 0);
        // This is stored before the screen is built, so setup loads this path.
        prefs.edit().putString(PrefKeys.URI_VIDEO_SELECT, VIDEO).commit();
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class).setup().get();
        VideoView video = (VideoView) cut.findViewById(R.id.video_view);
        SliceSeekBar bar = (SliceSeekBar) cut.findViewById(R.id.view_seekbar);
        TextView left = (TextView) cut.findViewById(R.id.tv_left_pointer);
        TextView right = (TextView) cut.findViewById(R.id.tv_right_pointer);
        assertEquals(VIDEO, shadowOf(video).getVideoPath());

        // Registers 10000 ms of duration and no preparation delay for this path, so prepare()
        // returns at once with a 10 s video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(VIDEO);
        player.prepare();
        // The listener is called by hand with the prepared player, and the labels then span the
        // whole 10 s.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertEquals("00:00:00", left.getText());
        assertEquals("00:00:10", right.getText());

        // Moves the left thumb from 0 to 2000 ms, then the right thumb from the far end to 5000
        // ms.
        drag(bar, 0, 2000);
        drag(bar, 10000, 5000);
        assertEquals("00:00:02", left.getText());
        assertEquals("00:00:05", right.getText());

        cut.findViewById(R.id.view_play).performClick();
        assertTrue(video.isPlaying());
        assertEquals(2000, video.getCurrentPosition());
        // 5100 is past the right end at 5000, and within 50 ms of looper time the screen is
        // expected to stop playing.
        video.seekTo(5100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(video.isPlaying());

        cut.findViewById(R.id.btn_convert).performClick();
        assertTrue(prefs.getBoolean(PrefKeys.CHECK_DRUCATION, false));
        assertEquals(VIDEO, prefs.getString(PrefKeys.URI_VIDEO, ""));
        assertEquals(2000, prefs.getInt(PrefKeys.LEFT_DRUCATION, 0));
        assertEquals(5000, prefs.getInt(PrefKeys.RIGHT_DRUCATION, 0));
        assertEquals("Change Video Success!", ShadowToast.getTextOfLatestToast());
        assertTrue(cut.isFinishing());
    }

    /** A finger drag on the bar from one position of a 10 s video to another. */
    public static void drag(SliceSeekBar bar, int from, int to) {
        touch(bar, MotionEvent.ACTION_DOWN, from);
        touch(bar, MotionEvent.ACTION_MOVE, to);
        touch(bar, MotionEvent.ACTION_UP, to);
    }

    private static void touch(SliceSeekBar bar, int action, int progress) {
        // Takes 10 dp in pixels as the bar's inset at each end and spreads positions 0 to 10000
        // over the width between. With density 1 and a 320 px bar, the inset is 10 and the span
        // 300. 2000 then lands at 10 + 300 × 2000 / 10000 = 70.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float x = thumb + (bar.getWidth() - 2 * thumb) * progress / 10000;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }
}
