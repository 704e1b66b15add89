/*
 * Checks that milliseconds format as hh:mm:ss with any fraction of a second dropped, so 3723999
 * gives 01:02:03.
 */
package com.evrifen.videoringtone.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsHoursMinutesAndSeconds() {
        assertEquals("00:00:00", TimeFormatter.toFormattedTime(999));
        assertEquals("01:02:03", TimeFormatter.toFormattedTime(3723999));
    }
}
