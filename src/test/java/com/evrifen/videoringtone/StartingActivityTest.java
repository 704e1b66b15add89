/*
 * Tests both ways out of the starting screen: the start button is expected to open MainActivity,
 * and back to open CloseActivity.
 */
package com.evrifen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Test
    public void buttonOpensSettingsAndBackOpensExitScreen() {
        StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();

        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Back here opens the exit screen that CloseActivityTest covers, rather than only
        // finishing.
        start.onBackPressed();
        assertEquals(CloseActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
