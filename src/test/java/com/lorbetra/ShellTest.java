/*
 * Exercises MainActivity as the app's frame: the drawer items and the footer links, the bottom
 * bar, back handling, the rules pushFragment applies to numeric ids, and the browsing screens
 * reached from it, which are home, services with their booking form, offers with ordering, centre,
 * videos, help, privacy and contact. Screens are reached by drawer label or by pushFragment with
 * an id. Each step waits on the fragment shown and on its data, since the screens fill from
 * asynchronous server answers. Two private helpers wrap that open-and-wait pattern, and tapDay
 * drives the platform CalendarView by touch, reaching its internal month view through reflection.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;

import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Activities.QuestionActivity;
import com.lorbetra.UI.Fragments.CenterFragment;
import com.lorbetra.UI.Fragments.ContactUsFragment;
import com.lorbetra.UI.Fragments.ConversationsFragment;
import com.lorbetra.UI.Fragments.DoctorFragment;
import com.lorbetra.UI.Fragments.EditProfileFragment;
import com.lorbetra.UI.Fragments.HelpFragment;
import com.lorbetra.UI.Fragments.HistoryFragment;
import com.lorbetra.UI.Fragments.HomeFragment;
import com.lorbetra.UI.Fragments.MapFragment;
import com.lorbetra.UI.Fragments.OfferDetailsFragment;
import com.lorbetra.UI.Fragments.OffersFragment;
import com.lorbetra.UI.Fragments.PayFragment;
import com.lorbetra.UI.Fragments.PrivacyPolicyFragment;
import com.lorbetra.UI.Fragments.ProfileFragment;
import com.lorbetra.UI.Fragments.SearchFragment;
import com.lorbetra.UI.Fragments.ServiceDetailsFragment;
import com.lorbetra.UI.Fragments.ServicesFragment;
import com.lorbetra.UI.Fragments.VideosFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The main shell (drawer, bottom bar, back) and the browsing screens.
 */
public class ShellTest extends AppTest {

    /** Opens the drawer item's screen and waits until it has loaded (its text shows). */
    private void open(MainActivity main, String drawerLabel, Class<?> screen, String loaded) throws InterruptedException {
        drawerItem(main, drawerLabel);
        // found is filled only once the expected fragment is shown, so matching text still on the
        // previous screen cannot end the wait early.
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            if (screen.isInstance(screen(main))) {
                view(main).findViewsWithText(found, loaded, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }

    /** Opens the screen with that id and waits for its list to show that many rows. */
    private static RecyclerView openList(MainActivity main, int id, Class<?> screen, int listId, int rows) throws InterruptedException {
        // pushFragment goes straight to the screen by id, skipping the drawer.
        main.pushFragment(id, null);
        waitFor(() -> screen.isInstance(screen(main)));
        RecyclerView list = view(main).findViewById(listId);
        // rows is compared with the adapter's item count, not with laid-out views, so rows off
        // screen still count.
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void drawerOpensEachScreenAndItsFooterLinks() throws Exception {
        MainActivity main = main();
        // Each label is checked against the screen it opens and a text from that screen's data, so
        // an item mapped to the wrong fragment fails the wait.
        open(main, string(R.string.menu_history), HistoryFragment.class, "Dr. Khalid Hassan");
        open(main, string(R.string.messages), ConversationsFragment.class, "Dr. Mona Ali");
        open(main, string(R.string.menu_privacy_policy), PrivacyPolicyFragment.class, "We keep your data private");
        open(main, string(R.string.menu_help), HelpFragment.class, "Book a doctor");
        open(main, string(R.string.menu_contact_us), ContactUsFragment.class, "+966500000100");
        open(main, string(R.string.menu_settings), ProfileFragment.class, "Sara Ahmed");
        open(main, string(R.string.menu_home), HomeFragment.class, string(R.string.services));
        // The feedback item starts QuestionActivity instead of replacing the fragment.
        drawerItem(main, string(R.string.menu_feedback));
        follow(main, QuestionActivity.class);

        // The footer reads the links stored from /Config when tapped, in the first session too.
        waitFor(() -> LoginSession.getSocialMediaData(main).getFacebook() != null);
        click(main, R.id.btn_facebook);
        // Each footer button starts a view of its link: the page URL, or a tel: URI for the phone.
        assertEquals("http://www.facebook.com/centre.example", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.btn_phone);
        assertEquals("tel:+966500000100", shadowOf(main).getNextStartedActivity().getDataString());

        // Logging out from the drawer clears the session's logged-in flag.
        drawerItem(main, string(R.string.menu_logout));
        waitFor(() -> !LoginSession.isLoggedIn(main));
    }

    @Test
    public void backClosesTheDrawerThenPopsScreens() throws Exception {
        MainActivity main = main();
        // Ids 2 and 3 stack the services and offers screens, leaving one entry for back to pop
        // later.
        main.pushFragment(2, null);
        main.pushFragment(3, null);
        // Outside edit-profile the menu icon opens the drawer rather than going back.
        click(main, R.id.menu_back_icon);
        waitFor(() -> draw(main) && drawerLayout(main).isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the offers screen stays.
        main.onBackPressed();
        waitFor(() -> draw(main) && !drawerLayout(main).isDrawerOpen(GravityCompat.START));
        assertTrue(screen(main) instanceof OffersFragment);
        // The second back press pops offers, leaving services.
        main.onBackPressed();
        assertTrue(screen(main) instanceof ServicesFragment);

        // On the edit-profile screen the menu icon is a back icon.
        main.pushFragment(16, null);
        waitFor(() -> screen(main) instanceof EditProfileFragment);
        // Here the icon pops back to services instead of opening the drawer.
        click(main, R.id.menu_back_icon);
        assertTrue(screen(main) instanceof ServicesFragment);
    }

    @Test
    public void pushFragmentRules() throws Exception {
        MainActivity main = main();
        // An unknown id, 99, falls back to home.
        main.pushFragment(99, null);
        assertTrue(screen(main) instanceof HomeFragment);
        main.pushFragment(2, null);
        assertTrue(screen(main) instanceof ServicesFragment);
        // Pushing the screen already shown adds no second entry: the back stack stays at 1.
        main.pushFragment(2, null);
        assertTrue(screen(main) instanceof ServicesFragment);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.pushFragment(3, null);
        assertTrue(screen(main) instanceof OffersFragment);
        // Id 1, home, clears the back stack rather than adding to it, leaving 0 entries after the
        // services and offers pushes.
        main.pushFragment(1, null);
        assertTrue(screen(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void bottomBarOpensItsScreens() throws Exception {
        MainActivity main = main();
        // tabs and screens are parallel arrays; tab i must show screens[i]. Home comes last, so
        // each earlier tap moves away from a different screen.
        int[] tabs = {R.id.map_layout, R.id.search_layout, R.id.profile_layout, R.id.videos_layout, R.id.home_layout};
        Class<?>[] screens = {MapFragment.class, SearchFragment.class, ProfileFragment.class, VideosFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // The class is copied to a local so the lambda captures an effectively final value
            // rather than the changing loop index.
            Class<?> screen = screens[i];
            waitFor(() -> screen.isInstance(screen(main)));
        }
    }

    @Test
    public void homeShowsTheNewsAndItsEntries() throws Exception {
        // In Arabic the pager is turned like its pages, so the slider runs right to left.
        ConfigurationFile.setCurrentLanguage(context, "ar");
        MainActivity main = main();
        ViewPager news = view(main).findViewById(R.id.news_pager);
        waitFor(() -> news.getAdapter().getCount() == 2);
        // The mirror is a 180 degree Y rotation of the pager view, compared exactly with a delta
        // of 0.
        assertEquals(180f, news.getRotationY(), 0f);
        click(view(main), R.id.services_button);
        waitFor(() -> screen(main) instanceof ServicesFragment);
        // Back between buttons returns to home, so the next button is on screen again.
        main.onBackPressed();
        click(view(main), R.id.offers_button);
        waitFor(() -> screen(main) instanceof OffersFragment);
        main.onBackPressed();
        click(view(main), R.id.center_button);
        waitFor(() -> screen(main) instanceof CenterFragment);
    }

    @Test
    public void serviceOpensItsDetailsDoctorsAndBookingForm() throws Exception {
        MainActivity main = main();
        // Four services are expected, and row 0 is the dentistry service.
        RecyclerView services = openList(main, 2, ServicesFragment.class, R.id.services_recycler, 4);
        clickRow(services, 0);
        waitFor(() -> screen(main) instanceof ServiceDetailsFragment);
        View details = view(main);
        assertEquals("Dentistry", text(details, R.id.service_title));
        assertEquals("Check-ups, fillings and whitening.", text(details, R.id.description_text));
        RecyclerView doctors = details.findViewById(R.id.doctors_recycler);
        // The doctors adapter is set only when its data arrive, so null is checked before the
        // count.
        waitFor(() -> doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 2);

        click(details, R.id.make_appointment_button);
        // The form checks its fields in order: with no branch only the branch field errors, and
        // the second part stays hidden until both branch and doctor are set.
        click(details, R.id.next_button);
        assertEquals(string(R.string.field_required), error(details, R.id.branch_text));
        click(details, R.id.branch_layout);
        // The layout tap opens a list dialog; choose picks by index, here the second branch.
        choose(1);
        click(details, R.id.next_button);
        assertEquals(string(R.string.field_required), error(details, R.id.doctor_text));
        assertEquals(View.GONE, details.findViewById(R.id.make_appointment_second_layout).getVisibility());
        click(details, R.id.doctor_layout);
        choose(0);
        assertEquals("Malaz branch", text(details, R.id.branch_text));
        assertEquals("Dr. Khalid Hassan", text(details, R.id.doctor_text));
        click(details, R.id.next_button);
        assertEquals(View.VISIBLE, details.findViewById(R.id.make_appointment_second_layout).getVisibility());
        // One tap on the arrow sets the period to PM, which the pay screen later repeats.
        click(details, R.id.down_arrow);
        assertEquals(string(R.string.pm), text(details, R.id.txt_time));
        // The day tapped in the calendar is the one booked.
        CalendarView calendar = details.findViewById(R.id.calendarView);
        // The booking day is the 15th of next month; setDate first moves the calendar to that
        // month, so the tap lands in it.
        LocalDate day = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        calendar.setDate(day.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        tapDay(calendar, 15);
        click(details, R.id.next2_button);
        waitFor(() -> screen(main) instanceof PayFragment);
        assertEquals(string(R.string.pm), text(view(main), R.id.time_text));
        // The pay screen shows the date as day, full month name and year in the default locale, so
        // the expected text is formatted the same way.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd MMMM yyyy")), text(view(main), R.id.date_text));
        main.onBackPressed();

        // Back returns to the service details, whose doctors list is built anew, so it is looked
        // up again.
        RecyclerView reloaded = view(main).findViewById(R.id.doctors_recycler);
        waitFor(() -> reloaded.getAdapter() != null);
        clickRow(reloaded, 0);
        waitFor(() -> screen(main) instanceof DoctorFragment);
        assertEquals("Dr. Khalid Hassan", text(view(main), R.id.doctor_name));
    }

    /** Taps that day of the month the calendar shows, as a finger does. */
    private static void tapDay(CalendarView calendar, int day) {
        // Idling 100 ms lets the calendar finish moving its pager to the set month before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The calendar's pager and month view are internal platform views, found by their android
        // resource names.
        ViewGroup pager = calendar.findViewById(Resources.getSystem().getIdentifier("day_picker_view_pager", "id", "android"));
        // The pager keeps neighbouring months laid out too, so the child whose layout params
        // position equals the current item is the month on screen.
        int shown = ReflectionHelpers.callInstanceMethod(pager, "getCurrentItem");
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ((int) ReflectionHelpers.getField(pager.getChildAt(i).getLayoutParams(), "position") == shown) {
                month = pager.getChildAt(i).findViewById(Resources.getSystem().getIdentifier("month_view", "id", "android"));
            }
        }
        Rect cell = new Rect();
        // getBoundsForDay fills cell with that day's rectangle; its center is where the finger
        // goes.
        ReflectionHelpers.callInstanceMethod(month, "getBoundsForDay", ClassParameter.from(int.class, day), ClassParameter.from(Rect.class, cell));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; idling afterwards runs the
        // date-change callbacks it causes.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offerIsOrderedAndHistoryOpens() throws Exception {
        MainActivity main = main();
        // Three offers are expected; row 0 is offer number 1.
        RecyclerView offers = openList(main, 3, OffersFragment.class, R.id.offers_recycler, 3);
        clickRow(offers, 0);
        waitFor(() -> screen(main) instanceof OfferDetailsFragment);
        View offer = view(main);
        assertEquals(string(R.string.offer_no) + "1", text(offer, R.id.offer_title));
        assertEquals("150 SAR", text(offer, R.id.offer_price_text));

        click(offer, R.id.get_offer_button);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.get_offer_layout).getVisibility());
        // The name is prefilled from the profile; clearing it and ordering shows the required
        // error on both the name and the date.
        assertEquals("Sara Ahmed", text(offer, R.id.name_edit_text));
        type(offer, R.id.name_edit_text, "");
        click(offer, R.id.order_now_button);
        assertEquals(string(R.string.field_required), error(offer, R.id.name_edit_text));
        assertEquals(string(R.string.field_required), error(offer, R.id.date_edit_text));

        type(offer, R.id.name_edit_text, "Sara A.");
        click(offer, R.id.date_edit_text);
        // A past date is refused with a toast after the order is tried, so the toast is waited
        // for.
        pickDate(LocalDate.now().minusDays(1));
        click(offer, R.id.order_now_button);
        waitFor(() -> "The date has passed".equals(toast()));

        click(offer, R.id.date_edit_text);
        pickDate(LocalDate.now().plusDays(2));
        click(offer, R.id.order_now_button);
        // A valid date leads to a dialog, and following on reaches a new MainActivity showing the
        // history screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MainActivity history = follow(main, MainActivity.class);
        waitFor(() -> screen(history) instanceof HistoryFragment);
    }

    @Test
    public void centreShowsItsNameDescriptionAndBranches() throws Exception {
        MainActivity main = main();
        // Id 10 opens the centre screen; the name check inside the wait keeps the asserts off the
        // still-empty layout.
        main.pushFragment(10, null);
        waitFor(() -> screen(main) instanceof CenterFragment && text(view(main), R.id.center_name).length() > 0);
        assertEquals("Riyadh Medical Centre", text(view(main), R.id.center_name));
        assertEquals("A family medical centre with two branches in Riyadh.", text(view(main), R.id.center_description));
        // The branch text can arrive after the name, so it gets its own wait; both branches appear
        // in one text.
        waitFor(() -> text(view(main), R.id.branches_text).contains("Malaz branch"));
        assertTrue(text(view(main), R.id.branches_text).contains("Olaya branch"));
    }

    @Test
    public void videoRowOpensItsLink() throws Exception {
        MainActivity main = main();
        click(main, R.id.videos_layout);
        waitFor(() -> screen(main) instanceof VideosFragment);
        ListView videos = view(main).findViewById(R.id.videos_list);
        waitFor(() -> videos.getCount() == 2);
        assertEquals("A tour of the centre", videos.getItemAtPosition(0));
        // Row 1 starts a VIEW intent carrying that video's link.
        shadowOf(videos).performItemClick(1);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://video.example/teeth-care", link.getDataString());
    }

    @Test
    public void helpPrivacyAndContactUs() throws Exception {
        MainActivity main = main();
        // Ids 15, 14 and 21 open help, privacy and contact; each wait also checks that the
        // screen's text has been filled.
        main.pushFragment(15, null);
        waitFor(() -> screen(main) instanceof HelpFragment && text(view(main), R.id.help_text).length() > 0);
        assertEquals("Book a doctor from Search or from a service.\nYour bookings are in History.", text(view(main), R.id.help_text));
        main.pushFragment(14, null);
        waitFor(() -> screen(main) instanceof PrivacyPolicyFragment && text(view(main), R.id.privacy_policy_text).length() > 0);
        assertTrue(text(view(main), R.id.privacy_policy_text).startsWith("We keep your data private"));

        main.pushFragment(21, null);
        waitFor(() -> screen(main) instanceof ContactUsFragment);
        View contact = view(main);
        assertEquals(string(R.string.phone_number) + ": +966500000100", text(contact, R.id.phoneTxt));
        // Tapping the site text starts a view of the contact site's URL.
        click(contact, R.id.WebTxt);
        assertEquals("http://www.contact-site.example", shadowOf(main).getNextStartedActivity().getDataString());
        // Submitting with empty fields shows fill_data; after a successful send only the message
        // box is cleared, while the phone text stays filled.
        click(contact, R.id.btnSubmit);
        assertEquals(string(R.string.fill_data), toast());
        type(contact, R.id.edName, "Sara");
        type(contact, R.id.edEmail, "sara@mail.example");
        type(contact, R.id.edMessage, "Please call me back.");
        click(contact, R.id.btnSubmit);
        waitFor(() -> string(R.string.done).equals(toast()));
        assertEquals("", text(contact, R.id.edMessage));
        assertFalse(text(contact, R.id.phoneTxt).isEmpty());
    }

    @Test
    public void screensLeftBeforeTheirAnswerStayUp() throws Exception {
        MainActivity main = main();
        // Each call passes the action that starts the named screen's request: a push by id, a
        // submit, or a row click.
        leaveBeforeTheAnswer(main, HelpFragment.class, () -> main.pushFragment(15, null));
        leaveBeforeTheAnswer(main, PrivacyPolicyFragment.class, () -> main.pushFragment(14, null));
        leaveBeforeTheAnswer(main, ConversationsFragment.class, () -> main.pushFragment(22, null));

        main.pushFragment(21, null);
        waitFor(() -> screen(main) instanceof ContactUsFragment);
        View contact = view(main);
        type(contact, R.id.edName, "Sara");
        type(contact, R.id.edEmail, "sara@mail.example");
        type(contact, R.id.edMessage, "Please call me back.");
        leaveBeforeTheAnswer(main, ContactUsFragment.class, () -> click(contact, R.id.btnSubmit));

        // The services list is opened afresh by id before its first row is clicked.
        RecyclerView services = openList(main, 2, ServicesFragment.class, R.id.services_recycler, 4);
        leaveBeforeTheAnswer(main, ServiceDetailsFragment.class, () -> clickRow(services, 0));

        RecyclerView offers = openList(main, 3, OffersFragment.class, R.id.offers_recycler, 3);
        clickRow(offers, 0);
        waitFor(() -> screen(main) instanceof OfferDetailsFragment);
        View offer = view(main);
        click(offer, R.id.get_offer_button);
        click(offer, R.id.date_edit_text);
        pickDate(LocalDate.now().plusDays(2));
        leaveBeforeTheAnswer(main, OfferDetailsFragment.class, () -> click(offer, R.id.order_now_button));
        // Leaving the offer details returns to the offers list beneath it.
        assertTrue(screen(main) instanceof OffersFragment);
    }
}
