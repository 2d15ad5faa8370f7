/*
 * Shows one doctor's profile from the DoctorModel in the fragment arguments and runs a two-step
 * appointment overlay on top of it. onCreateView binds the views and fills them through bindData.
 * It then starts two API requests: one loads the branch list into allBranches, the other shows the
 * review count. Taps either open other screens through MainActivity.pushFragment with a Bundle, or
 * drive the overlay. In the overlay the user picks a branch, then a day and AM or PM, and that day
 * is checked against the doctor's days before the pay screen opens.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.BranchModel;
import com.lorbetra.DataModels.DayModel;
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.DataModels.ReviewModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.BranchListAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.VerticalTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the doctor shown and the booking choices; the ButterKnife-bound views are usable only
 * between onCreateView and onDestroyView.
 */
public class DoctorFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.doctor_image)
    CircleImageView doctorImage;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.doctor_address)
    TextView doctorAddress;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.post_title)
    TextView postTitle;
    @BindView(R.id.post_content)
    TextView postContent;
    @BindView(R.id.rate_value)
    TextView rateValue;
    @BindView(R.id.reviews_value)
    TextView reviewsValue;
    @BindView(R.id.specialization_text)
    TextView specializationText;
    @BindView(R.id.vertical_text_view1)
    VerticalTextView verticalTextView1;
    @BindView(R.id.vertical_text_view2)
    VerticalTextView verticalTextView2;
    /**
     * Holds the AM or PM label; compared with the am and pm strings, its text is the only record
     * of the chosen half of the day.
     */
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.up_arrow)
    ImageView upArrow;
    @BindView(R.id.down_arrow)
    ImageView downArrow;
    @BindView(R.id.branch_text)
    TextView branchText;
    @BindView(R.id.latest_post_layout)
    LinearLayout latestPostLayout;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    /**
     * Overlay holding both booking steps: the first picks the branch, the second the day and half
     * of the day.
     */
    @BindView(R.id.make_appointment_layout)
    FrameLayout appointmentLayout;
    @BindView(R.id.make_appointment_first_layout)
    ConstraintLayout appointmentFirstLayout;
    @BindView(R.id.make_appointment_second_layout)
    ConstraintLayout appointmentSecondLayout;
    @BindView(R.id.nested_view)
    NestedScrollView nestedScrollView;
    private DoctorModel doctor;
    private Activity activity;
    /**
     * Filled by getBranches and empty until that request succeeds, so the branch dialog lists
     * nothing before then.
     */
    private ArrayList<BranchModel> allBranches = new ArrayList<>();
    /**
     * Null until a branch is picked in the dialog; onMakeAppointmentNextButtonClicked will not
     * leave step one while it is null.
     */
    private BranchModel selectedBranch = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // The overlay and its second step start hidden; the make appointment button reveals the
        // overlay.
        appointmentLayout.setVisibility(View.GONE);
        appointmentSecondLayout.setVisibility(View.GONE);
        // The day tapped in the calendar is the one getDate gives and the booking takes.
        Utilities.keepTappedDay(calendarView);

        // Without arguments the views keep their layout defaults and neither request is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            doctor = bundle.getParcelable("doctor");
            bindData();
            // Both requests run asynchronously, so the screen appears before the branches or the
            // review count arrive.
            getBranches();
            getReviews();
        }
        return view;
    }

    private void bindData() {
        Utilities.downLoadImage(doctorImage, doctor.getUser().getImg(), R.drawable.ic_broken_image);
        rateValue.setText(doctor.getRate() + "/5");
        doctorName.setText(doctor.getUser().getName());
        if (doctor.getSpeciality() != null) {
            String spec = "";
            // Joins speciality names with " , ", so specialities A and B read "A , B"; the last
            // name gets no separator.
            for (int i = 0; i < doctor.getSpeciality().size(); i++) {
                spec += doctor.getSpeciality().get(i).getName();
                if (i != doctor.getSpeciality().size() - 1) {
                    spec += " , ";
                }
            }

            SpannableStringBuilder specialization = new SpannableStringBuilder(getString(R.string.specialization) + " : " + spec);
            // The white span starts right after the label text, so a label of length 14 colours
            // positions 14 to the end, covering the " : " and the names, while the label keeps the
            // view's own colour.
            specialization.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorWhite)), getString(R.string.specialization).length(), specialization.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            specializationText.setText(specialization);
        }
        doctorAddress.setText(doctor.getBranch());

        verticalTextView1.setText(Html.fromHtml(getString(R.string.doctor_info)));
        // A null details value is replaced on the doctor object itself before it reaches
        // Html.fromHtml, and the change travels with the doctor to later screens.
        if (doctor.getDetails() == null) {
            doctor.setDetails("");
        }
        // Markup is stripped by converting to plain text, then every newline is removed and the
        // ends trimmed, so "<p>Hi</p>" shows as "Hi" and paragraphs run together.
        infoText.setText(Html.fromHtml(doctor.getDetails()).toString().replaceAll("\n", "").trim());

        verticalTextView2.setText(Html.fromHtml(getString(R.string.latest_post)));
        // The latest post is the last entry of the blog list; with no posts the whole section is
        // hidden.
        if (doctor.getBlog() != null && doctor.getBlog().size() > 0) {
            latestPostLayout.setVisibility(View.VISIBLE);
            postTitle.setText(Html.fromHtml(doctor.getBlog().get(doctor.getBlog().size() - 1).getTitle()).toString().replaceAll("\n", "").trim());
            postContent.setText(Html.fromHtml(doctor.getBlog().get(doctor.getBlog().size() - 1).getBlog()).toString().replaceAll("\n", "").trim());

        } else {
            latestPostLayout.setVisibility(View.GONE);
        }

    }

    private void getBranches() {
        // Fetches the branch list in the current app language; only the language query in the path
        // varies.
        APIModel.getMethod(activity, "/center/14/branch/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures go to APIModel.handleFailure, whose RefreshTokenListener repeats this
                // same request when onRefresh is called.
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getBranches();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.has("status")) {
                        // Only a status code of 0 counts as success; other codes and responses
                        // without a status leave allBranches unchanged.
                        if (object.getJSONObject("status").getInt("code") == 0) {
                            Type listType = new TypeToken<ArrayList<BranchModel>>() {
                            }.getType();
                            ArrayList<BranchModel> branches = new Gson().fromJson(object.getJSONArray("branches").toString(), listType);

                            // Clearing before adding keeps allBranches the same list object and
                            // stops a repeated request from duplicating entries.
                            allBranches.clear();
                            allBranches.addAll(branches);
                        }

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, leaving the previous branch list in place.
                    e.printStackTrace();
                }
            }
        });
    }

    private void getReviews() {
        // Requests this doctor's reviews; only their count is used here.
        APIModel.getMethod(activity, "/doctor/" + doctor.getId() + "/review/list", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getReviews();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.has("status")) {
                        if (object.getJSONObject("status").getInt("code") == 0) {
                            Type listType = new TypeToken<ArrayList<ReviewModel>>() {
                            }.getType();
                            // Reviews sit under Response.reviews, unlike the branch response,
                            // whose array is at the top level.
                            ArrayList<ReviewModel> allReviews = new Gson().fromJson(object.getJSONObject("Response").getJSONArray("reviews").toString(), listType);
                            // Unbound (null) once the screen was left before the answer came.
                            if (reviewsValue != null) {
                                reviewsValue.setText(allReviews.size() + "");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; a request still in flight may answer after this, which is why
        // getReviews checks its view for null.
        unbinder.unbind();
    }

    @OnClick({R.id.rate_layout, R.id.rate_value})
    public void onRatesClicked() {
        Bundle bundle = new Bundle();
        // Tapping either the rate or the reviews area opens the reviews screen with the same doctor.
        bundle.putParcelable("doctor", doctor);
        ((MainActivity) activity).pushFragment(GlobalVariables.REVIEWS_FRAGMENT_ID, bundle);
    }

    /**
     * Same target and bundle as onRatesClicked, bound to the reviews area instead.
     */
    @OnClick({R.id.reviews_layout, R.id.reviews_value})
    public void onReviewsClicked() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor", doctor);
        ((MainActivity) activity).pushFragment(GlobalVariables.REVIEWS_FRAGMENT_ID, bundle);
    }

    @OnClick(R.id.all_posts_text)
    public void onAllPostsTextClicked() {
        Bundle bundle = new Bundle();
        // The posts screen receives the doctor id and name as plain values rather than the whole
        // doctor.
        bundle.putInt("id", doctor.getId());
        bundle.putString("name", doctor.getUser().getName());
        ((MainActivity) activity).pushFragment(GlobalVariables.ALL_POSTS_FRAGMENT_ID, bundle);
    }

    @OnClick(R.id.read_more_text)
    public void onReadMoreTextClicked() {
        // Shows the latest post, the last blog entry, in a dialog with its image, title and text.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_read_more, null);
        builder.setView(view);
        ImageView blogImage = view.findViewById(R.id.blog_image);
        TextView blogTitle = view.findViewById(R.id.blog_title);
        TextView blogContent = view.findViewById(R.id.blog_content);
        ImageView closeDialog = view.findViewById(R.id.close_dialog);
        final AlertDialog dialog = builder.create();
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The views are filled after show; they belong to the inflated layout, so the dialog
        // displays them once set.
        Utilities.downLoadImage(blogImage, doctor.getBlog().get(doctor.getBlog().size() - 1).getImg(), R.drawable.ic_broken_image);
        blogTitle.setText(Html.fromHtml(doctor.getBlog().get(doctor.getBlog().size() - 1).getTitle()).toString().replaceAll("\n", "").trim());
        blogContent.setText(Html.fromHtml(doctor.getBlog().get(doctor.getBlog().size() - 1).getBlog()).toString().replaceAll("\n", "").trim());
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is final so this listener can close it.
                dialog.dismiss();
            }
        });

    }

    @OnClick(R.id.make_appointment_button)
    public void onMakeAppointmentButtonClicked() {
        // The overlay's doctor_text is not bound by ButterKnife, so it is looked up inside the
        // overlay on each tap.
        TextView doctorText = appointmentLayout.findViewById(R.id.doctor_text);
        doctorText.setText(doctor.getUser().getName());
        appointmentLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.make_appointment_back)
    public void onMakeAppointmentBackClicked() {
        // Back steps from the second step to the first; from the first step it closes the overlay.
        if (appointmentSecondLayout.getVisibility() == View.VISIBLE) {
            appointmentFirstLayout.setVisibility(View.VISIBLE);
            appointmentSecondLayout.setVisibility(View.GONE);
        } else {
            appointmentLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.up_arrow)
    public void onUpArrowClicked() {
        // Up only turns PM into AM and leaves AM alone, so the arrows set a half rather than
        // cycling.
        if (txt_time.getText().equals(getString(R.string.pm))) {
            txt_time.setText(R.string.am);
        }
        Log.i("XXX", "up");
    }

    @OnClick(R.id.down_arrow)
    public void onDownArrowClicked() {
        // Down only turns AM into PM and leaves PM alone.
        if (txt_time.getText().equals(getString(R.string.am))) {
            txt_time.setText(R.string.pm);
        }

        Log.i("XXX", "down");
    }

    @OnClick(R.id.branch_layout)
    public void onBranchLayoutClicked() {
        BranchListAdapter adapter = new BranchListAdapter(activity, android.R.layout.select_dialog_singlechoice,
                android.R.id.text1, allBranches);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The checked row is the first one while nothing is picked, otherwise the picked branch's
        // position in allBranches as found by indexOf.
        builder.setSingleChoiceItems(adapter, selectedBranch == null ? 0 : allBranches.indexOf(selectedBranch), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // i is the tapped row, which lines up with allBranches because the adapter is
                // built from that list.
                selectedBranch = allBranches.get(i);
                // Clears the required-field error that the next button sets.
                branchText.setError(null);
                branchText.setText(selectedBranch.getName());
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.make_appointment_next_button)
    public void onMakeAppointmentNextButtonClicked() {
        // Step two opens only after a branch is chosen; otherwise the error is shown on the branch
        // text.
        if (selectedBranch == null) {
            branchText.setError(getString(R.string.field_required));
        } else {
            appointmentFirstLayout.setVisibility(View.GONE);
            // Each entry to step two resets the half of the day to AM.
            txt_time.setText(R.string.am);
            appointmentSecondLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.make_appointment_second_next_button)
    public void onMakeAppointmentSecondNextButtonClicked() {
        // Both formats are fixed to English: the date is sent as Western digits whatever the
        // device's language, and the weekday name must match the day names from the doctor data.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // getDate returns milliseconds, which the Calendar turns into a day whose English weekday
        // name, such as Monday, is matched against the doctor's days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(calendarView.getDate());
        String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar.getTime());
        boolean doctorAvailable = false;
        // Only the first entry matching the selected weekday is checked
        for (DayModel day : doctor.getDays()) {
            if (day.getName().toLowerCase().equals(dayOfTheWeek.toLowerCase())) {
                // A day of type both accepts either half, and any other type goes through
                // checkType; for a Tuesday entry of type pm with PM shown, checkType is true and
                // the pay screen opens with time 2.
                if (day.getType().equals("both"))
                    doctorAvailable = true;
                else if (checkType(day.getType()))
                    doctorAvailable = true;
                if (doctorAvailable) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("branch", selectedBranch);
                    bundle.putParcelable("doctor", doctor);
                    bundle.putString("date", sdf.format(calendar.getTime()));
                    // time is 1 for AM and 2 for any other label, which here means PM.
                    bundle.putInt("time", txt_time.getText().equals(getString(R.string.am)) ? 1 : 2);
                    ((MainActivity) activity).pushFragment(GlobalVariables.PAY_FRAGMENT_ID, bundle);
                }
                break;
            }
        }
        // Still false when no day matched the weekday or the matched day did not cover the chosen
        // half.
        if (!doctorAvailable) {
            Toast.makeText(activity, getString(R.string.doctor_not_avail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True when the lowercased label equals the type, or the label is the am string and the type
     * is am in any case, or likewise for pm; so a pm type matches a label equal to the pm string
     * even when that string is not the text pm.
     */
    private boolean checkType(String type) {
        return txt_time.getText().toString().toLowerCase().equals(type)
                || (txt_time.getText().toString().equals(getString(R.string.am)) && type.toLowerCase().equals("am"))
                || (txt_time.getText().toString().equals(getString(R.string.pm)) && type.toLowerCase().equals("pm"));
    }

    @OnClick(R.id.doctor_send_message)
    public void onSendMessageButtonClicked(){
        Bundle bundle = new Bundle();
        // Passes the doctor's user id, not the doctor id, to the chat screen.
        bundle.putInt("id", doctor.getUser_id());
        bundle.putString("name", doctor.getUser().getName());
        ((MainActivity) activity).pushFragment(GlobalVariables.CHAT_FRAGMENT_ID, bundle);
    }

}
