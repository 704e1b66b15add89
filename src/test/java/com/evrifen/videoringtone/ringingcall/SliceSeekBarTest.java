/*
 * Checks that a range bar over 0 to 10000 with a 1000 minimum gap keeps both thumbs within the
 * ends and apart from each other. It also checks that each move is reported to the listener and
 * that drags are ignored while the slice is blocked.
 */
package com.evrifen.videoringtone.ringingcall;

import static com.evrifen.videoringtone.hasdfas.VideoCutActivityTest.drag;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliceSeekBarTest {
    private SliceSeekBar bar;
    /**
     * Every listener report is stored here as "left-right", so the tests can read the latest pair.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void tenSecondBar() {
        bar = new SliceSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 320, 48);
        bar.setSeekBarChangeListener((left, right) -> told.add(left + "-" + right));
        bar.setMaxValue(10000);
        bar.setLeftProgress(0);
        bar.setRightProgress(10000);
        // Keeps the thumbs at least 1000 apart, which sets the limits traced in the first test.
        bar.setProgressMinDiff(1000);
    }

    @Test
    public void dragKeepsThumbsWithinBoundsAndMinDiffApart() {
        drag(bar, 0, -3000);
        drag(bar, 10000, 13000);
        assertEquals(0, bar.getLeftProgress());
        assertEquals(10000, bar.getRightProgress());

        drag(bar, 10000, 4000);
        // The left thumb aims for 6000 but stops at 3000, which is the right thumb's 4000 minus
        // the 1000 gap.
        drag(bar, 0, 6000);
        assertEquals(3000, bar.getLeftProgress());
        assertEquals(4000, bar.getRightProgress());
        // The right thumb aims for 1000 but cannot go below 3000 plus 1000, so it stays at 4000.
        drag(bar, 4000, 1000);
        assertEquals(4000, bar.getRightProgress());
        assertEquals("3000-4000", told.get(told.size() - 1));
    }

    @Test
    public void blockedSliceRefusesDrags() {
        bar.setSliceBlocked(true);
        // Cleared so that only reports from the blocked drag are counted.
        told.clear();
        drag(bar, 10000, 5000);
        assertEquals(10000, bar.getRightProgress());
        assertEquals(0, told.size());

        bar.setSliceBlocked(false);
        drag(bar, 10000, 5000);
        assertEquals(5000, bar.getRightProgress());
    }
}
