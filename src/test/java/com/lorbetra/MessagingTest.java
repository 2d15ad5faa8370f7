/*
 * Drives the messaging side of the app inside Robolectric: the conversations list and a chat room,
 * push messages handled by the messaging service and the notifications they post, the feedback
 * questionnaire and the branch map. Most tests start from a logged-in MainActivity and move
 * between screens by drawer items, row clicks or the intent a notification tap would start.
 * Screens fill from the test server asynchronously, so each step waits on the fragment shown and
 * on its adapter counts before asserting. A push is delivered by starting the service directly
 * with an intent, and what it posted is found by comparing the notification manager's list before
 * and after.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.lorbetra.FirebaseNotifications.MyFirebaseMessagingService;
import com.lorbetra.UI.Activities.ImageActivity;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.QuestionActivity;
import com.lorbetra.UI.Activities.SplashActivity;
import com.lorbetra.UI.Fragments.ChatFragment;
import com.lorbetra.UI.Fragments.ConversationsFragment;
import com.lorbetra.UI.Fragments.HistoryFragment;
import com.lorbetra.UI.Fragments.MapFragment;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Conversations, chat, notifications, feedback and the map.
 */
public class MessagingTest extends AppTest {

    /** Opens the conversations and the chat of that row (0: Mona, the latest; 1: Khalid). */
    private RecyclerView openChat(MainActivity main, int row) throws InterruptedException {
        drawerItem(main, string(R.string.messages));
        waitFor(() -> screen(main) instanceof ConversationsFragment);
        RecyclerView rooms = view(main).findViewById(R.id.messages_recycler);
        // Waiting for exactly two rooms ties the helper to the two conversations in the server
        // data; a click before the adapter fills would find no row to hit.
        waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        clickRow(rooms, row);
        waitFor(() -> screen(main) instanceof ChatFragment);
        // The chat uses the same recycler id as the conversations list, so it is looked up again
        // after the switch; the earlier reference still points at the rooms list.
        RecyclerView messages = view(main).findViewById(R.id.messages_recycler);
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        return messages;
    }

    /** The push service hands the app a message with these data; answers what it posted. */
    private Notification push(String type, String result) {
        Intent message = new Intent().putExtra("title", "Lorbetra").putExtra("body", "New message");
        if (type != null) {
            // The extras value is a JSON string with type and result spliced in raw, so callers
            // pass JSON literals: push("4", null) gives {"type":4}, and a null result leaves the
            // result key out. With a null type the key is not set at all.
            message.putExtra("extras", "{\"type\":" + type + (result == null ? "" : ",\"result\":" + result) + "}");
        }
        // The notifications already posted are recorded so that after removeAll only the ones this
        // push added remain.
        List<Notification> before = shadowOf(notificationManager()).getAllNotifications();
        // A notification's id is the time it was posted, a millisecond or more after the last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        // create and then startCommand run the service on the given intent, so the push is handled
        // synchronously before the list is read again.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> after = shadowOf(notificationManager()).getAllNotifications();
        after.removeAll(before);
        // null means the push posted nothing, as with a message that has no type.
        return after.isEmpty() ? null : after.get(0);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
    }

    /**
     * The content intent is a PendingIntent; its saved intent is what a tap would start, so a test
     * can check the target without launching it.
     */
    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void conversationsListTheRoomsWithTheirLastMessage() throws Exception {
        MainActivity main = main();
        drawerItem(main, string(R.string.messages));
        waitFor(() -> screen(main) instanceof ConversationsFragment);
        RecyclerView rooms = view(main).findViewById(R.id.messages_recycler);
        // getChildCount counts rows that are laid out, so this waits for the views to bind, not
        // only for the adapter to fill.
        waitFor(() -> rooms.getChildCount() == 2);
        // The first row holds the room with the newest message; its name and last message are read
        // from the row's own views.
        assertEquals("Dr. Mona Ali", text(rooms.getChildAt(0), R.id.name));
        assertEquals("Your results are ready.", text(rooms.getChildAt(0), R.id.message));
        assertEquals("A little for two days is normal.", text(rooms.getChildAt(1), R.id.message));
        click(rooms.getChildAt(1));
        waitFor(() -> screen(main) instanceof ChatFragment);
        assertEquals("Dr. Khalid Hassan", text(view(main), R.id.title));
    }

    @Test
    public void chatSendsTextAndImages() throws Exception {
        MainActivity main = main();
        // Row 1 opens the second room, whose history has two messages: the first sent by the user,
        // the second received.
        RecyclerView messages = openChat(main, 1);
        View chat = view(main);
        waitFor(() -> messages.getChildCount() == 2);
        assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.sender_text).getVisibility());
        assertEquals(View.VISIBLE, messages.getChildAt(1).findViewById(R.id.receiver_text).getVisibility());

        // A message of only spaces is sent first; the count reaching exactly three after the real
        // send shows that the blank text added nothing.
        type(chat, R.id.message_edit_text, "  ");
        click(chat, R.id.send_message_button);
        type(chat, R.id.message_edit_text, "Thank you");
        click(chat, R.id.send_message_button);
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("", text(chat, R.id.message_edit_text));

        click(chat, R.id.attach_button);
        // Attaching starts an ACTION_PICK request for a result; request(main) returns it so the
        // test can answer it.
        ShadowActivity.IntentForResult pick = request(main);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real image is written to the cache dir from the server's blog image, so the file URI
        // handed back has readable bytes behind it.
        File photo = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new URL(server.url() + "/images/blog.png").openStream().readAllBytes());
        }
        // receiveResult answers the pick with RESULT_OK and the file URI, as a gallery would,
        // which makes the chat add a fourth item.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // findViewHolderForAdapterPosition returns null until row 3 is laid out, so both
        // conditions are waited on before its view is read.
        waitFor(() -> messages.getAdapter().getItemCount() == 4 && messages.findViewHolderForAdapterPosition(3) != null);
        View image = messages.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sender_image);
        assertEquals(View.VISIBLE, image.getVisibility());

        click(image);
        ImageActivity full = follow(main, ImageActivity.class);
        // The full-screen view gets the URL of the uploaded copy, a .jpg under /uploads/, not the
        // local PNG file that was picked.
        assertTrue(full.getIntent().getBundleExtra("data").getString("image").matches(".*/uploads/.*\\.jpg"));
    }

    @Test
    public void notificationsOpenTheirScreens() throws Exception {
        loggedIn();
        assertNull(push(null, null));
        // No activity is open here; each target is built straight from the intent a tap would
        // start. A push without data posts nothing, and type 0 opens the splash screen.
        assertEquals(SplashActivity.class.getName(), tap(push("0", null)).getComponent().getClassName());

        // Type 4 targets MainActivity with fragment id 19, which then shows the history screen.
        Intent history = tap(push("4", null));
        assertEquals(19, history.getBundleExtra("data").getInt("fragmentId"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, history).setup().get();
        waitFor(() -> screen(main) instanceof HistoryFragment);

        // Type 2 carries the sender in result: fragment id 20 opens the chat, sender_id is passed
        // on as extra.id, and the name becomes the chat's title.
        Intent chat = tap(push("2", "{\"sender_id\":11,\"name\":\"Dr. Mona Ali\"}"));
        assertEquals(20, chat.getBundleExtra("data").getInt("fragmentId"));
        assertEquals(11, chat.getBundleExtra("data").getBundle("extra").getInt("id"));
        MainActivity chatting = Robolectric.buildActivity(MainActivity.class, chat).setup().get();
        waitFor(() -> screen(chatting) instanceof ChatFragment);
        assertEquals("Dr. Mona Ali", text(view(chatting), R.id.title));
    }

    @Test
    public void chatMessagePushedWhileTheChatIsOpenShowsThere() throws Exception {
        MainActivity main = main();
        RecyclerView messages = openChat(main, 1);
        int before = messages.getAdapter().getItemCount();
        // A message from sender 11, who is not the open room's doctor, leaves the open list
        // unchanged.
        push("2", "{\"sender_id\":11,\"name\":\"Dr. Mona Ali\"}");
        assertEquals(before, messages.getAdapter().getItemCount());
        // Sender 10 is the open room's doctor, so this message is appended there, with the push
        // body shown as received text.
        push("2", "{\"sender_id\":10,\"name\":\"Dr. Khalid Hassan\"}");
        waitFor(() -> messages.getChildCount() == before + 1);
        assertEquals("New message", text(messages.getChildAt(before), R.id.receiver_text));
    }

    @Test
    public void feedbackAsksEachQuestionAndStoresTheAnswers() throws Exception {
        MainActivity main = main();
        drawerItem(main, string(R.string.menu_feedback));
        QuestionActivity feedback = follow(main, QuestionActivity.class);
        // Questions load asynchronously; the first title shows once they arrive.
        waitFor(() -> text(feedback, R.id.question_title).equals("Your visit"));
        RadioGroup answers = feedback.findViewById(R.id.answers_radio_group);
        assertEquals(3, answers.getChildCount());
        // Next with no answer chosen shows a toast and stays on the same question.
        click(feedback, R.id.next_button);
        assertEquals(string(R.string.must_select_answer), toast());

        click(answers.getChildAt(0));
        click(feedback, R.id.next_button);
        waitFor(() -> text(feedback, R.id.question_title).equals("Waiting time"));
        // On the last question the next button reads Finish.
        assertEquals(string(R.string.finish), text(feedback, R.id.next_button));
        // Back returns to the previous question; a different answer is then chosen before moving
        // on again.
        feedback.onBackPressed();
        assertEquals("Your visit", text(feedback, R.id.question_title));
        click(answers.getChildAt(1));
        click(feedback, R.id.next_button);
        waitFor(() -> text(feedback, R.id.question_title).equals("Waiting time"));
        click(answers.getChildAt(0));
        click(feedback, R.id.next_button);
        // Finishing the last question opens MainActivity.
        follow(feedback, MainActivity.class);

        // With no questions to ask, the screen stays up, blank.
        serverData().add("questions", new JsonArray());
        // The empty questions array is added to the server data before this activity starts, so
        // its request gets no questions.
        QuestionActivity none = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // Pending answers are let through first, so the blank title is read after the empty list
        // has been handled.
        allAnswered();
        assertEquals("", text(none, R.id.question_title));
    }

    @Test
    public void mapAsksForTheLocationAndShowsTheBranches() throws Exception {
        loggedIn();
        // The controller is kept so the activity can later be taken through pause, stop, restart
        // and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.map_layout);
        waitFor(() -> screen(main) instanceof MapFragment);
        // Opening the map asks for the location permission with request code 6518; the same code
        // returns in the grant and in the settings request below.
        assertEquals(6518, shadowOf(main).getLastRequestedPermission().requestCode);
        ListView branches = view(main).findViewById(R.id.branches_list);
        waitFor(() -> branches.getCount() == 2);
        // With no location fix yet, each row shows the branch name alone.
        assertEquals("Olaya branch", branches.getItemAtPosition(0));

        // Granted with location off: the settings open; the user turns location on and comes back.
        LocationManager locationManager = (LocationManager) context.getSystemService(Activity.LOCATION_SERVICE);
        // Location is off when the grant arrives, so the app opens the location settings instead
        // of reading a fix.
        shadowOf(locationManager).setLocationEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(6518, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult settings = request(main);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(6518, settings.requestCode);
        // Stopping and then restarting the activity stands for the user coming back from settings;
        // on resume the map reads the last known GPS fix and adds distances.
        controller.pause().stop();
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This point is 1.1 km from the Olaya branch, the first row.
        here.setLatitude(24.7000);
        here.setLongitude(46.6850);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        controller.restart().resume();
        assertEquals("Olaya branch - 1.1 km", branches.getItemAtPosition(0));

        // With location on, a grant delivers the fix to the map at once.
        here.setLatitude(24.6900);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main.onRequestPermissionsResult(6518, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Olaya branch - 0.0 km", branches.getItemAtPosition(0));

        // The second row opens a geo: URI at that branch's coordinates, with its name as the label
        // and the space encoded as %20.
        shadowOf(branches).performItemClick(1);
        Intent maps = shadowOf(main).getNextStartedActivity();
        assertEquals("geo:24.663,46.735?q=24.663,46.735(Malaz%20branch)", maps.getDataString());
    }
}
