/*
 * Walks through the app's first screens end to end. Each screen is built from the intent the
 * previous one started; the test waits for the screen to finish or load and then saves a picture
 * of it. The server is stopped in finally, so it stops even when a step fails.
 */
package com.bellarex.mp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the API stand-in from stubs/,
 * then the app's launcher activity in Robolectric against it, and goes on as a user would
 * (splash, login as demo, main screen), saving a PNG of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        // Printed so the server can be reached by hand while the run goes on.
        System.out.println("API stand-in at " + server.url());
        try {
            // Takes the activity registered as launcher in the manifest rather than a named class.
            Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
            Activity splash = start(launch);
            save(splash, "1-splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            TestSupport.waitFor(splash::isFinishing);

            Activity login = start(shadowOf(splash).getNextStartedActivity());
            save(login, "2-login");
            ((EditText) login.findViewById(R.id.et_username)).setText("demo");
            ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
            login.findViewById(R.id.btn_login).performClick();
            TestSupport.waitFor(login::isFinishing);

            Activity main = start(shadowOf(login).getNextStartedActivity());
            View badge = main.findViewById(R.id.tv_unread_count);
            // Waits until the unread count has loaded so the screenshot shows it.
            TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            save(main, "3-main");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Resolves the activity class from the intent's component so any next screen can be
        // started.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs posted UI work so the screen is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Sized to the window's decor view; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens when it does not yet exist.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
