/*
 * Drives the booking screens of MainActivity through taps, typing, dialogs and the drawer, and
 * checks what they show against the server's seed data. The helpers chain the steps: next picks a
 * future weekday, openDoctor walks from the services list to a doctor's screen, book runs the
 * branch, date and period steps, and enterPromo fills the promo dialog. Tests depend on the seed's
 * doctor schedules, prices, promo codes and appointment counts. They also rely on AppTest's
 * waitFor and click, which run the main looper so answers and posted work arrive between steps.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbetra.DataModels.BranchModel;
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.DoctorAdapter;
import com.lorbetra.UI.Adapters.HistoryPagerAdapter;
import com.lorbetra.UI.Fragments.AllPostsFragment;
import com.lorbetra.UI.Fragments.ChatFragment;
import com.lorbetra.UI.Fragments.DoctorFragment;
import com.lorbetra.UI.Fragments.DoctorsListFragment;
import com.lorbetra.UI.Fragments.HistoryFragment;
import com.lorbetra.UI.Fragments.PayFragment;
import com.lorbetra.UI.Fragments.ReviewsFragment;
import com.lorbetra.UI.Fragments.SearchFragment;
import com.lorbetra.UI.Fragments.ServiceDetailsFragment;
import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search, the doctor's screen, booking, payment, history, reviews and posts.
 */
public class BookingTest extends AppTest {

    /**
     * TemporalAdjusters.next is strictly after today, so on a Monday next(MONDAY) is seven days
     * ahead; booked dates are always in the future.
     */
    private static LocalDate next(DayOfWeek day) {
        return LocalDate.now().with(TemporalAdjusters.next(day));
    }

    /**
     * Opens the doctor of that row of that service (0 Dentistry: Khalid, then Omar; 1 Dermatology:
     * Mona).
     */
    private View openDoctor(MainActivity main, int service, int row) throws InterruptedException {
        // Pushes the screen with index 2 and no arguments, then waits until its view holds the
        // services list before tapping a row.
        main.pushFragment(2, null);
        waitFor(() -> screen(main) != null && screen(main).getView().findViewById(R.id.services_recycler) != null);
        clickRow(view(main).findViewById(R.id.services_recycler), service);
        waitFor(() -> screen(main) instanceof ServiceDetailsFragment);
        RecyclerView doctors = view(main).findViewById(R.id.doctors_recycler);
        waitFor(() -> doctors.getAdapter() != null);
        clickRow(doctors, row);
        // A non-empty review count shows the doctor's data has arrived, so callers can read the
        // other fields without waiting again.
        waitFor(() -> screen(main) instanceof DoctorFragment && !text(view(main), R.id.reviews_value).isEmpty());
        return view(main);
    }

    /** Chooses the branch, the date and the period on the doctor's screen and goes on. */
    private void book(View doctor, LocalDate date, boolean pm) throws InterruptedException {
        click(doctor, R.id.make_appointment_button);
        // The branch list dialog is filled from the server; choose waits for its rows before
        // picking the first.
        click(doctor, R.id.branch_layout);
        choose(0);
        // After this step the calendar is set to the start of the day in the system zone plus one
        // hour, keeping the instant inside the chosen day.
        click(doctor, R.id.next_button);
        ((CalendarView) doctor.findViewById(R.id.calendarView)).setDate(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() + 3600000);
        // down_arrow switches the period to PM; without it the default AM is kept, as the
        // Arabic-locale case checks through the am label.
        if (pm) {
            click(doctor, R.id.down_arrow);
        }
        click(doctor, R.id.next2_button);
    }

    private void enterPromo(View pay, String code) throws InterruptedException {
        click(pay, R.id.promo_text);
        // find returns the first EditText in the dialog's view tree, which is where the code is
        // typed.
        AlertDialog dialog = (AlertDialog) dialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        // Confirming sends the code, but the new cost arrives later, so callers wait on cost_text
        // rather than on this click.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void searchListsTheDoctorsOfThatSpecialityDayAndPeriod() throws Exception {
        MainActivity main = main();
        click(main, R.id.search_layout);
        waitFor(() -> screen(main) instanceof SearchFragment);
        View search = view(main);
        // Searching with nothing chosen sets the required-field error on all three fields at once.
        click(search, R.id.search_button);
        for (int field : new int[]{R.id.specialist_text, R.id.type_text, R.id.date_text}) {
            assertEquals(string(R.string.field_required), error(search, field));
        }
        // Waits for the loading overlay to go before opening the pickers.
        waitFor(() -> search.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        click(search, R.id.specialist_doctor_layout);
        choose(0);
        click(search, R.id.type_layout);
        // Row 1 of the period list is PM, as the assertion on type_text below confirms.
        choose(1);
        click(search, R.id.date_layout);
        LocalDate monday = next(DayOfWeek.MONDAY);
        pickDate(monday);
        assertEquals("Dentistry", text(search, R.id.specialist_text));
        assertEquals(string(R.string.pm), text(search, R.id.type_text));
        // The date field shows the ISO form yyyy-MM-dd that LocalDate.toString gives.
        assertEquals(monday.toString(), text(search, R.id.date_text));

        click(search, R.id.search_button);
        waitFor(() -> screen(main) instanceof DoctorsListFragment);
        RecyclerView doctors = view(main).findViewById(R.id.doctors_recycler);
        // Exactly one seed doctor matches this speciality, a Monday and the PM period.
        waitFor(() -> doctors.getAdapter().getItemCount() == 1);
        // A row used again for a doctor with no specialities drops the price it showed.
        DoctorAdapter adapter = (DoctorAdapter) doctors.getAdapter();
        // A holder is created and bound by hand, outside the list's layout, so the same holder can
        // then be rebound to another doctor.
        DoctorAdapter.DoctorViewHolder row = adapter.onCreateViewHolder(doctors, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("180 SAR", text(row.itemView, R.id.price_text));
        // Rebinding to a doctor with an empty speciality array must clear price_text, or the 180
        // SAR from the first bind would remain.
        row.bind(new Gson().fromJson("{\"user\":{\"name\":\"Dr. New\"},\"speciality\":[]}", DoctorModel.class));
        assertEquals("", text(row.itemView, R.id.price_text));
        clickRow(doctors, 0);
        waitFor(() -> screen(main) instanceof DoctorFragment && !text(view(main), R.id.reviews_value).isEmpty());
        assertEquals("Dr. Omar Saleh", text(view(main), R.id.doctor_name));
    }

    @Test
    public void doctorShowsProfilePostsReviewsAndChat() throws Exception {
        MainActivity main = main();
        View doctor = openDoctor(main, 0, 0);
        assertEquals("Dr. Khalid Hassan", text(doctor, R.id.doctor_name));
        assertEquals(string(R.string.specialization) + " : Dentistry", text(doctor, R.id.specialization_text));
        assertEquals("Olaya branch", text(doctor, R.id.doctor_address));
        assertEquals("Fifteen years of family dentistry.", text(doctor, R.id.info_text));
        assertEquals("Sugar and teeth", text(doctor, R.id.post_title));
        assertEquals("4/5", text(doctor, R.id.rate_value));
        assertEquals("2", text(doctor, R.id.reviews_value));
        // The side label is drawn in its own text colour.
        TextView side = doctor.findViewById(R.id.vertical_text_view1);
        // Drawing onto a one-pixel bitmap is enough to run the view's drawing, after which its
        // paint colour can be compared with its text colour.
        side.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(side.getCurrentTextColor(), side.getPaint().getColor());
        click(doctor, R.id.read_more_text);
        // View.findViewById returns the view itself when its id matches, so text reads the
        // blog_content view found in the dialog.
        assertEquals("Less sugar means fewer cavities.", text(dialog().findViewById(R.id.blog_content), R.id.blog_content));
        click(dialog().findViewById(R.id.close_dialog));

        click(doctor, R.id.all_posts_text);
        waitFor(() -> screen(main) instanceof AllPostsFragment);
        RecyclerView posts = view(main).findViewById(R.id.posts_recycler);
        // The post list is filled from the server, so its count is awaited before a row is tapped.
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        assertEquals("Dr. Khalid Hassan", text(view(main), R.id.title));
        clickRow(posts, 0);
        // Waits for both rows to be laid out again before reaching into the first one.
        waitFor(() -> posts.getChildCount() == 2);
        click(posts.getChildAt(0), R.id.read_more_text);
        assertEquals("Brushing right", text(dialog().findViewById(R.id.blog_title), R.id.blog_title));
        // The toolbar's menu icon leads back from the post list to the doctor's screen here.
        click(main, R.id.menu_back_icon);
        waitFor(() -> screen(main) instanceof DoctorFragment);

        click(view(main), R.id.reviews_title);
        waitFor(() -> screen(main) instanceof ReviewsFragment);
        RecyclerView reviews = view(main).findViewById(R.id.reviews_recycler);
        waitFor(() -> reviews.getAdapter().getItemCount() == 2);
        // Item count and child count are awaited separately, because the adapter can hold items
        // before the rows are laid out.
        waitFor(() -> reviews.getChildCount() == 2);
        assertEquals("Fahad Ali", text(reviews.getChildAt(0), R.id.user_name));
        // Back pops the reviews screen, so view(main) below is the doctor's screen again.
        main.onBackPressed();

        click(view(main), R.id.send_message_button);
        waitFor(() -> screen(main) instanceof ChatFragment);
        assertEquals("Dr. Khalid Hassan", text(view(main), R.id.title));
    }

    @Test
    public void bookingOpensPaymentOnlyWhenTheDoctorWorksThen() throws Exception {
        MainActivity main = main();
        View doctor = openDoctor(main, 0, 0);
        click(doctor, R.id.make_appointment_button);
        // With no branch chosen, next_button stays on the step and sets an error on branch_text.
        click(doctor, R.id.next_button);
        assertEquals(string(R.string.field_required), error(doctor, R.id.branch_text));
        // back leaves the appointment step so book can start again from make_appointment_button.
        click(doctor, R.id.back);

        // Khalid works Monday mornings, Sundays all day and never on Thursday.
        book(doctor, next(DayOfWeek.MONDAY), true);
        // A Monday PM slot is outside the seed schedule, so only a toast appears and no payment
        // screen opens.
        assertEquals(string(R.string.doctor_not_avail), toast());
        // Two backs undo the date and branch steps that book went through before the next try.
        click(doctor, R.id.back);
        click(doctor, R.id.back);
        book(doctor, next(DayOfWeek.THURSDAY), false);
        // A Thursday booking must leave the doctor's screen shown.
        assertTrue(screen(main) instanceof DoctorFragment);
        click(doctor, R.id.back);
        click(doctor, R.id.back);
        book(doctor, next(DayOfWeek.SUNDAY), true);
        waitFor(() -> screen(main) instanceof PayFragment);
        // The doctor's view is looked up again after back instead of reusing doctor, because the
        // view shown now need not be the earlier object.
        main.onBackPressed();
        View again = view(main);
        // On a device in Arabic the date still goes out in Western digits, so the booking is made.
        Locale device = Locale.getDefault();
        // The Arabic default affects formatting done after it, including the booking's date;
        // finally restores the device locale so later tests are not affected.
        Locale.setDefault(new Locale("ar"));
        try {
            book(again, next(DayOfWeek.MONDAY), false);
            waitFor(() -> screen(main) instanceof PayFragment);
            assertEquals(string(R.string.am), text(view(main), R.id.time_text));
            click(view(main), R.id.pay_now_button);
            // dialog() waits for a dialog to show after paying, which is the check here.
            dialog();
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void payAppliesThePromoAndBooks() throws Exception {
        MainActivity main = main();
        // For a doctor with no specialities, an empty promo keeps the price at 0.
        Bundle noSpeciality = new Bundle();
        // A doctor built from JSON with an empty speciality array has no price to take the cost
        // from.
        noSpeciality.putParcelable("doctor", new Gson().fromJson("{\"user_id\":19,\"user\":{\"name\":\"Dr. New\"},\"speciality\":[]}", DoctorModel.class));
        noSpeciality.putParcelable("branch", new Gson().fromJson("{\"id\":1,\"name\":\"Olaya branch\",\"currency\":\"SAR\"}", BranchModel.class));
        noSpeciality.putString("date", next(DayOfWeek.SUNDAY).toString());
        noSpeciality.putInt("time", 1);
        // Pushes the screen with index 13 with this bundle and waits for PayFragment, skipping the
        // doctor screens.
        main.pushFragment(13, noSpeciality);
        waitFor(() -> screen(main) instanceof PayFragment);
        enterPromo(view(main), "");
        // An empty code leaves the cost at 0, followed by the branch's currency.
        assertEquals("0 SAR", text(view(main), R.id.cost_text));
        main.onBackPressed();

        LocalDate sunday = next(DayOfWeek.SUNDAY);
        book(openDoctor(main, 0, 0), sunday, false);
        waitFor(() -> screen(main) instanceof PayFragment);
        View pay = view(main);
        assertEquals("Dr. Khalid Hassan", text(pay, R.id.doctor_name));
        assertEquals(sunday.format(DateTimeFormatter.ofPattern("dd MMMM yyyy")), text(pay, R.id.date_text));
        // The seed's price for this doctor is 200, shown with the branch currency.
        assertEquals("200 SAR", text(pay, R.id.cost_text));

        click(pay, R.id.payment_layout);
        // Row 1 of the payment list is visa, as the next assertion confirms.
        choose(1);
        assertEquals(string(R.string.visa), text(pay, R.id.payment_text));
        enterPromo(pay, "HALF");
        // An accepted code replaces the cost with the bare discounted number and no currency: HALF
        // turns 200 into 100.0.
        waitFor(() -> text(pay, R.id.cost_text).equals("100.0"));
        enterPromo(pay, "NOPE");
        // A refused code restores the full price with its currency and shows the server's message
        // as a toast.
        waitFor(() -> text(pay, R.id.cost_text).equals("200 SAR"));
        assertEquals("Invalid promo code", toast());
        enterPromo(pay, "WELCOME10");
        // Each code applies to the full 200, not to the last result: WELCOME10 gives 180.0, not
        // 90.0.
        waitFor(() -> text(pay, R.id.cost_text).equals("180.0"));
        click(pay, R.id.remind_me_checkbox);

        click(pay, R.id.pay_now_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Paying starts a new MainActivity; follow catches that intent, launches it, and it opens
        // the history screen.
        MainActivity history = follow(main, MainActivity.class);
        waitFor(() -> screen(history) instanceof HistoryFragment);
        RecyclerView upcoming = upcoming(history);
        // The seed's two upcoming appointments plus the new booking give three rows.
        waitFor(() -> upcoming.getAdapter().getItemCount() == 3);
    }

    /** The list of that history tab (0 upcoming, 1 outgoing), once its page is shown. */
    private static RecyclerView tab(MainActivity main, int position) throws InterruptedException {
        // The cast below assumes each tab fragment's root view is its RecyclerView.
        ViewPager pager = view(main).findViewById(R.id.history_pager);
        // Waits until both tabs exist and the requested one has a view, since a ViewPager creates
        // page views only near the current page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && ((HistoryPagerAdapter) pager.getAdapter()).getItem(position).getView() != null);
        return (RecyclerView) ((HistoryPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static RecyclerView upcoming(MainActivity main) throws InterruptedException {
        return tab(main, 0);
    }

    @Test
    public void historyListsCancelsRatesAndOpensChat() throws Exception {
        MainActivity main = main();
        // History is reached through the drawer by its label, as a user would.
        drawerItem(main, string(R.string.menu_history));
        waitFor(() -> screen(main) instanceof HistoryFragment);
        RecyclerView upcoming = upcoming(main);
        RecyclerView outgoing = tab(main, 1);
        // The seed has two upcoming appointments, one with a doctor and one for an offer, and one
        // outgoing.
        assertEquals(2, upcoming.getAdapter().getItemCount());
        assertEquals(1, outgoing.getAdapter().getItemCount());
        waitFor(() -> upcoming.getChildCount() == 2);
        View doctorRow = upcoming.getChildAt(0);
        View offerRow = upcoming.getChildAt(1);
        assertEquals("Dr. Khalid Hassan", text(doctorRow, R.id.doctor_name));
        assertEquals(string(R.string.specialization) + ": Dentistry", text(doctorRow, R.id.doctor_specialization));
        assertEquals(string(R.string.branch) + ": Olaya branch", text(doctorRow, R.id.doctor_branch));
        // Only the period suffix is checked, leaving the clock time free.
        assertTrue(text(doctorRow, R.id.doctor_appointment_time).endsWith(" " + string(R.string.am)));
        assertEquals("Teeth whitening", text(offerRow, R.id.doctor_name));
        // Rating is for appointments with a doctor.
        assertEquals(View.VISIBLE, doctorRow.findViewById(R.id.btn_rate).getVisibility());
        assertEquals(View.GONE, offerRow.findViewById(R.id.btn_rate).getVisibility());
        assertEquals(View.GONE, offerRow.findViewById(R.id.chat_bubble).getVisibility());

        // Cancelling moves the appointment to outgoing, so the counts go from 2 and 1 to 1 and 2.
        click(doctorRow, R.id.btn_cancel);
        waitFor(() -> string(R.string.success).equals(toast()));
        // tab is called inside the condition so the lists are looked up afresh on each pass; its
        // InterruptedException is rethrown unchecked because BooleanSupplier cannot throw checked
        // ones.
        waitFor(() -> {
            try {
                return upcoming(main).getAdapter().getItemCount() == 1 && tab(main, 1).getAdapter().getItemCount() == 2;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        RecyclerView past = tab(main, 1);
        waitFor(() -> past.getChildCount() == 2);
        assertEquals("Dr. Mona Ali", text(past.getChildAt(1), R.id.doctor_name));
        click(past.getChildAt(1), R.id.chat_bubble);
        waitFor(() -> screen(main) instanceof ChatFragment);
        assertEquals("Dr. Mona Ali", text(view(main), R.id.title));

        main.onBackPressed();
        // After back the history screen is rebuilt, so the list is looked up again rather than
        // reusing past.
        RecyclerView reloaded = tab(main, 1);
        waitFor(() -> reloaded.getChildCount() == 2);
        click(reloaded.getChildAt(1), R.id.btn_rate);
        AlertDialog rate = (AlertDialog) dialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(3);
        click(rate.findViewById(R.id.save_button));
        // The rating dialog closes once the review has been saved.
        waitFor(() -> !rate.isShowing());
        assertEquals("Thank you for your review", toast());
        View mona = openDoctor(main, 1, 0);
        // Reads the count from a fresh doctor screen and waits until it shows 2, counting the
        // review just saved.
        waitFor(() -> text(mona, R.id.reviews_value).equals("2"));
    }

    @Test
    public void bookingScreensLeftBeforeTheirAnswerStayUp() throws Exception {
        MainActivity main = main();
        main.pushFragment(2, null);
        waitFor(() -> screen(main) != null && screen(main).getView().findViewById(R.id.services_recycler) != null);
        clickRow(view(main).findViewById(R.id.services_recycler), 0);
        waitFor(() -> screen(main) instanceof ServiceDetailsFragment);
        RecyclerView doctors = view(main).findViewById(R.id.doctors_recycler);
        waitFor(() -> doctors.getAdapter() != null);
        // Opens the doctor screen while the server holds its answer and leaves it; the activity
        // must stay up when the answers arrive late.
        leaveBeforeTheAnswer(main, DoctorFragment.class, () -> clickRow(doctors, 0));

        click(main, R.id.search_layout);
        waitFor(() -> screen(main) instanceof SearchFragment);
        View search = view(main);
        click(search, R.id.specialist_doctor_layout);
        choose(0);
        click(search, R.id.type_layout);
        choose(1);
        click(search, R.id.date_layout);
        pickDate(next(DayOfWeek.MONDAY));
        // The same holds for the search results screen left before its answer.
        leaveBeforeTheAnswer(main, DoctorsListFragment.class, () -> click(search, R.id.search_button));

        book(openDoctor(main, 0, 0), next(DayOfWeek.SUNDAY), false);
        waitFor(() -> screen(main) instanceof PayFragment);
        // Leaving payment while the promo answer is pending returns to the doctor screen, whose
        // view is then used to book again.
        leaveBeforeTheAnswer(main, PayFragment.class, () -> enterPromo(view(main), "HALF"));
        book(view(main), next(DayOfWeek.SUNDAY), false);
        waitFor(() -> screen(main) instanceof PayFragment);
        leaveBeforeTheAnswer(main, PayFragment.class, () -> click(view(main), R.id.pay_now_button));
        // After leaving payment during the pay request and letting every answer arrive, the doctor
        // screen is still shown.
        assertTrue(screen(main) instanceof DoctorFragment);
    }
}
