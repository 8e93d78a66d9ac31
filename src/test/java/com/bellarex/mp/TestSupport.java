package com.bellarex.mp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.http.HostSetting;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the API stand-in from stubs/ on a free port and points the app at it; waits for work
 * that crosses threads.
 */
public final class TestSupport {

    public static final File DATA = new File("stubs/apiserver/data.json");

    private TestSupport() {
    }

    public static ApiServer startServer(File dataFile) throws IOException {
        ApiServer server = new ApiServer(dataFile).start(0);
        System.setProperty(HostSetting.PROPERTY, server.url());
        return server;
    }

    /**
     * Logs in through the app's DataManager and saves the login as LoginPresenter does.
     */
    public static LoginInfo logIn(String username, String password) {
        LoginInfo info = App.getAppComponent().getDataManager().login(username, password).blockingFirst().getData();
        App.getAppComponent().preferencesHelper().saveLoginInfo(info);
        return info;
    }

    /**
     * Runs the main looper until the condition holds, for 10 s at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
