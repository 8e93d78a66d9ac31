/*
 * Runs the app's update check under Robolectric against a local ApiServer whose release list each
 * test rewrites first. serverWithNewestRelease builds an edited copy of the data in a temporary
 * folder and starts the server on it. TestSupport.startServer then points the app at the server's
 * URL through a system property, and openMain logs in and starts MainActivity. The check answers
 * on other threads, so each test pumps the main looper through TestSupport.waitFor before looking
 * at dialogs or started activities. Each test stops its server in finally, so the port is freed
 * even when an assertion fails.
 */
package com.bellarex.mp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellarex.mp.ui.main.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check that the home tab starts, against the API stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The stand-in's data with the newest release's upgrade type set, or with releases up to
     * the app's own version only.
     */
    private ApiServer serverWithNewestRelease(int upgradeType, boolean current) throws Exception {
        // Reads the shared data file fresh on each call, so the edits below stay in the temporary
        // copy and never reach stubs/apiserver/data.json.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(TestSupport.DATA.toPath()), "UTF-8"));
        if (current) {
            // ApiServer.checkVersion answers upgradeType 0, with no version fields, when no listed
            // release is newer than the sent version; currentAppShowsNothing relies on this
            // removal leaving exactly that case.
            data.getJSONArray("releases").remove(1);
        } else {
            data.getJSONArray("releases").getJSONObject(1).put("upgradeType", upgradeType);
        }
        // ApiServer resolves each release's file against the data file's own folder, both for the
        // size and hash in the check and for the download, so the release files must sit beside
        // the rewritten data.json.
        File releases = new File(folder.getRoot(), "releases");
        releases.mkdir();
        for (File release : new File("stubs/apiserver/releases").listFiles()) {
            Files.copy(release.toPath(), new File(releases, release.getName()).toPath());
        }
        File dataFile = new File(folder.getRoot(), "data.json");
        Files.write(dataFile.toPath(), data.toJSONString().getBytes("UTF-8"));
        return TestSupport.startServer(dataFile);
    }

    private static MainActivity openMain() {
        TestSupport.logIn("demo", "demo123");
        // setup() drives the activity through create, start and resume, after the login has
        // already been saved for it to find.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog waitForUpdateDialog() {
        // A ProgressDialog is an android.app.AlertDialog, not this support AlertDialog, so a
        // loading dialog does not end the wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void olderAppShowsTheReleaseAndConfirmDownloadsItsFile() throws Exception {
        ApiServer server = serverWithNewestRelease(1, false);
        try {
            MainActivity main = openMain();
            AlertDialog dialog = waitForUpdateDialog();
            assertEquals("New version 1.2.0", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                    .contains("Faster reports and a new message list"));
            assertTrue(shadowOf(dialog).isCancelable());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The download finishes off the main thread; peek leaves the intent in place for
            // getNextStartedActivity to take.
            TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // Byte equality with the source file shows the whole file came through ApiServer's
            // /download/ path into the cache directory under the same name.
            assertArrayEquals(Files.readAllBytes(new File("stubs/apiserver/releases/mp-1.2.0.apk").toPath()),
                    Files.readAllBytes(new File(main.getCacheDir(), "mp-1.2.0.apk").toPath()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void forcedReleaseCannotBeDismissed() throws Exception {
        ApiServer server = serverWithNewestRelease(2, false);
        try {
            openMain();
            AlertDialog dialog = waitForUpdateDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            // Besides refusing cancel, the forced dialog hides its dismiss button.
            assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void currentAppShowsNothing() throws Exception {
        ApiServer server = serverWithNewestRelease(1, true);
        try {
            openMain();
            // Pumping the looper for 1.5 s, well under waitFor's 10 s limit, gives the check's
            // answer time to arrive; getLatestDialog may return null, which also passes the
            // instanceof check.
            long end = System.currentTimeMillis() + 1500;
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
            Dialog latest = ShadowDialog.getLatestDialog();
            assertFalse(latest instanceof AlertDialog);
        } finally {
            server.stop();
        }
    }
}
