package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorbetra.UI.Activities.LoginActivity;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.SplashActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("00")};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stores Sara (user 1 of the seed) as LoginActivity does after a login, past MainActivity's
     * once-per-install clearing.
     */
    protected void loggedIn() {
        String user = "{\"id\":1,\"name\":\"Sara Ahmed\",\"number\":\"0500000001\",\"email\":\"sara@mail.example\","
                + "\"age\":\"29\",\"sex\":\"female\",\"country\":\"Saudi Arabia\",\"city\":\"Riyadh\",\"payment_id\":\"1\","
                + "\"img\":\"" + server.url() + "/images/user.png\",\"country_code\":{\"id\":1,\"code\":\"+966\"}}";
        context.getSharedPreferences("loginFile", Context.MODE_PRIVATE).edit()
                .putString("userData", user).putBoolean("isLogin", true).commit();
        context.getSharedPreferences("appversion", Context.MODE_PRIVATE).edit().putInt("version", 6).commit();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Starts the app at its launcher and follows it to the screen it opens. */
    protected <T extends Activity> T launch(Class<T> expected) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Follows the activity to the screen it started. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
