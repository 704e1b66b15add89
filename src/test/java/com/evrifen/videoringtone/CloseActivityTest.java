/*
 * Tests the exit screen against a local MoreAppsServer. Each test points the static Apis.Host at
 * that server or at a dead port, then builds CloseActivity. It then polls the main looper until
 * the grid gets an adapter or the wait runs out. The first test checks the two listed apps and
 * where each button leads. The second checks that a refused connection and an answer from another
 * path both leave the grid without an adapter.
 */
package com.evrifen.videoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.evrifen.videoringtone.moreapps.Apis;
import com.evrifen.videoringtone.stubs.MoreAppsServer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloseActivityTest {
    private MoreAppsServer server;

    /**
     * A new server is read from the TSV file for each test, so no test sees another's server;
     * stopMoreAppsServer stops it after each test.
     */
    @Before
    public void startMoreAppsServer() throws Exception {
        server = new MoreAppsServer(new File("stubs/moreapps.tsv"), 0);
    }

    @After
    public void stopMoreAppsServer() {
        server.stop();
    }

    @Test
    public void listsMoreAppsAndHandlesItsButtons() throws Exception {
        // Host is static, so it must be set before the activity is built, and it stays set for any
        // later test in the same run.
        Apis.Host = server.host();
        CloseActivity close = Robolectric.buildActivity(CloseActivity.class).setup().get();
        GridView grid = (GridView) close.findViewById(R.id.gvMain);
        waitForAnswer(grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Call Flash", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvname)).getText());

        // The arguments are view, position and id. A null view is enough here, and position 1 is
        // the second row of the list, whose store page is expected next.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.colorphone",
                shadowOf(close).getNextStartedActivity().getDataString());
        close.findViewById(R.id.tvRate).performClick();
        assertEquals("market://details?id=com.evrifen.videoringtone",
                shadowOf(close).getNextStartedActivity().getDataString());
        close.findViewById(R.id.tvCancal).performClick();
        Intent cancel = shadowOf(close).getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), cancel.getComponent().getClassName());
        // This compares the whole flag set, so any extra flag added to this intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, cancel.getFlags());

        close.onBackPressed();
        assertFalse(close.isFinishing());
        close.findViewById(R.id.tvExit).performClick();
        Dialog goodbye = ShadowDialog.getLatestDialog();
        assertTrue(goodbye.isShowing());
        assertTrue(goodbye.findViewById(R.id.btn_ok).isShown());
    }

    @Test
    public void failedOrNonJsonAnswerLeavesGridEmpty() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so the app's request is refused. Because of that the poll runs all 40 rounds,
        // about 2 s.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Apis.Host = "http://127.0.0.1:" + closedPort + "/";
        GridView grid = (GridView) Robolectric.buildActivity(CloseActivity.class).setup().get().findViewById(R.id.gvMain);
        waitForAnswer(grid);
        assertNull(grid.getAdapter());

        Apis.Host = server.host().replace("/diversity/", "/nothing/");
        grid = (GridView) Robolectric.buildActivity(CloseActivity.class).setup().get().findViewById(R.id.gvMain);
        waitForAnswer(grid);
        assertNull(grid.getAdapter());
    }

    /** Ion answers on the main looper once the response has come. */
    private static void waitForAnswer(GridView grid) throws InterruptedException {
        // The poll runs at most 40 rounds of 50 ms, about 2 s, and stops as soon as the adapter is
        // set.
        for (int i = 0; i < 40 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
