package com.lorbetra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbetra.API.APIModel;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.SplashActivity;
import com.lorbetra.UI.Fragments.HomeFragment;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // LoginActivity logs the app's signature, which a device always has.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    /** Cancels the app's requests still under way, so none answers into the next test. */
    @After
    public void stopServer() throws Exception {
        client().cancelAllRequests(true);
        server.stop();
    }

    private static AsyncHttpClient client() throws ReflectiveOperationException {
        Field client = APIModel.class.getDeclaredField("client");
        client.setAccessible(true);
        return (AsyncHttpClient) client.get(null);
    }

    /** The data the server answers from, to give it a case its seed lacks. */
    protected JsonObject serverData() throws ReflectiveOperationException {
        Field data = StubServer.class.getDeclaredField("db");
        data.setAccessible(true);
        return (JsonObject) data.get(server);
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /**
     * As a user who leaves a screen before its answer comes: while the server holds its answers,
     * runs the steps that open the screen or start its request, waits for the screen (and its
     * loading overlay, where it has one), and presses back; then lets every answer arrive.
     */
    protected void leaveBeforeTheAnswer(MainActivity main, Class<?> screen, Steps steps) throws Exception {
        synchronized (server) {
            steps.run();
            waitFor(() -> screen.isInstance(screen(main)) && (view(main).findViewById(R.id.loading_view) == null
                    || view(main).findViewById(R.id.loading_view).getVisibility() == View.VISIBLE));
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        allAnswered();
    }

    /** Waits until every request of the app has had its answer, and its callbacks have run. */
    protected static void allAnswered() throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) client().getThreadPool();
        waitFor(() -> requests.getCompletedTaskCount() == requests.getTaskCount());
    }

    /** As if the app had been installed before, so MainActivity keeps the session. */
    protected void installedBefore() {
        context.getSharedPreferences("appversion", Context.MODE_PRIVATE).edit().putInt("version", 6).commit();
    }

    /** Starts the app with Sara logged in, at the main screen with home shown. */
    protected MainActivity main() throws InterruptedException {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> screen(main) instanceof HomeFragment);
        return main;
    }

    /** The screen shown in the main container. */
    protected static Fragment screen(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Opens the drawer with the menu icon and taps the item with that label; then lets the drawer
     * close, as it does while the screen is drawn.
     */
    protected static void drawerItem(MainActivity main, String label) throws InterruptedException {
        click(main, R.id.menu_back_icon);
        DrawerLayout drawerLayout = drawerLayout(main);
        waitFor(() -> draw(main) && drawerLayout.isDrawerOpen(GravityCompat.START));
        // The item list scrolls: look at its top, then at its bottom.
        RecyclerView items = drawerLayout.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        ArrayList<View> found = new ArrayList<>();
        for (int position : new int[]{0, items.getAdapter().getItemCount() - 1}) {
            items.scrollToPosition(position);
            draw(main);
            if (found.isEmpty()) {
                items.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        View item = found.get(0);
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        click(item);
        for (int frame = 0; frame < 40; frame++) {
            draw(main);
        }
    }

    protected static DrawerLayout drawerLayout(MainActivity main) {
        return (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Draws one frame of the screen, as the display does, and moves the clock past it. */
    protected static boolean draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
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
        installedBefore();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds; then lets the
     * answer's last callbacks (a request's finish follows its success) arrive.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher and follows it to the screen it opens. */
    protected <T extends Activity> T launch(Class<T> expected) throws InterruptedException {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), expected);
    }

    /** Waits for the activity to start the expected screen, and starts that screen. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The view of the screen shown in the main container. */
    protected static View view(MainActivity main) {
        return screen(main).getView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static CharSequence error(View root, int id) {
        return ((TextView) root.findViewById(id)).getError();
    }

    /** Taps the view as a user would, then lets the main looper run what the tap posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    protected String string(int id) {
        return context.getString(id);
    }

    /** The activity a screen started for a result. */
    protected static ShadowActivity.IntentForResult request(Activity activity) {
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The toast shown last, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, waiting for it to open. */
    protected static Dialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Sets the date picker dialog shown last to the date and confirms it. */
    protected static void pickDate(LocalDate date) throws InterruptedException {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Waits for the list's rows to be laid out and taps one. */
    protected static void clickRow(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.getChildCount() > position);
        click(list.getChildAt(position));
    }

    /** The first view of that type in the tree, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a row of the list dialog shown last, once its rows have loaded. */
    protected static void choose(int position) throws InterruptedException {
        ListView list = ((android.support.v7.app.AlertDialog) dialog()).getListView();
        waitFor(() -> list.getAdapter().getCount() > position);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
