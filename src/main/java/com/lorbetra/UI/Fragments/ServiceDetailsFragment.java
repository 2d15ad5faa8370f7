/*
 * Shows one service passed in the fragment arguments and runs a two-page appointment form over it.
 * onCreateView binds the views, fills the title, image and description from the service, and
 * starts two requests: one loads the service's doctors into the recycler and into the list the
 * doctor picker reads, the other loads the branches the branch picker reads. Page one requires a
 * branch and a doctor; page two takes a day from the calendar and an AM or PM choice, then hands
 * all four values to the pay screen through MainActivity. View fields become null in
 * onDestroyView, which is why the response callbacks check them.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.BranchModel;
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.DataModels.ServiceModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.BranchListAdapter;
import com.lorbetra.UI.Adapters.DoctorAdapter;
import com.lorbetra.UI.Adapters.DoctorListAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.VerticalTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsFragment extends Fragment {

    /**
     * Cached in onCreateView and used by the request callbacks, the dialogs and navigation.
     */
    private Activity activity;
    Unbinder unbinder;

    @BindView(R.id.service_title)
    TextView serviceTitle;
    @BindView(R.id.service_image)
    ImageView serviceImage;
    @BindView(R.id.vertical_text_view)
    VerticalTextView verticalTextView;
    @BindView(R.id.description_text)
    TextView descriptionText;
    @BindView(R.id.doctors_recycler)
    RecyclerView doctorsRecycler;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    @BindView(R.id.make_appointment_layout)
    FrameLayout appointmentLayout;
    @BindView(R.id.make_appointment_first_layout)
    ConstraintLayout appointmentFirstLayout;
    @BindView(R.id.make_appointment_second_layout)
    ConstraintLayout appointmentSecondLayout;
    @BindView(R.id.nested_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;

    @BindView(R.id.up_arrow)
    ImageView upArrow;

    @BindView(R.id.down_arrow)
    ImageView downArrow;

    @BindView(R.id.txt_time)
    TextView txt_time;

    @BindView(R.id.branch_text)
    TextView branchText;
    @BindView(R.id.doctor_text)
    TextView doctorText;

    /**
     * Read from the "service" argument; bindData and both requests depend on it.
     */
    private ServiceModel service;
    /**
     * Refilled in place by getDoctors so the doctor picker reads the latest list; empty until that
     * request succeeds.
     */
    private ArrayList<DoctorModel> doctors = new ArrayList<>();
    /**
     * Filled only by getBranches; a branch picker opened before that request succeeds shows no
     * rows.
     */
    private ArrayList<BranchModel> allBranches = new ArrayList<>();

    /**
     * Null until picked in its dialog. The next button checks both before showing page two, so
     * page two always sends non-null values.
     */
    private BranchModel selectedBranch = null;
    private DoctorModel selectedDoctor = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_details, container, false);

        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();

        // The loading overlay, the whole appointment overlay and its second page all start hidden,
        // so the overlay first opens on page one.
        loadingView.setVisibility(View.GONE);
        appointmentLayout.setVisibility(View.GONE);
        appointmentSecondLayout.setVisibility(View.GONE);
        // The day tapped in the calendar is the one getDate gives and the booking takes.
        Utilities.keepTappedDay(calendarView);

        // Without arguments nothing is loaded and the views keep their layout text. The service is
        // assigned before bindData and the two requests because all three read it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.service = bundle.getParcelable("service");
            this.bindData();
            this.getDoctors();
            this.getBranches();
        }
        return view;
    }

    private void getDoctors() {
        // The path carries the service id and the current language. On failure, handleFailure
        // receives a listener whose onRefresh repeats this same request.
        APIModel.getMethod(activity, "/service/" + this.service.getId() + "/doctor/list?lang=" + ConfigurationFile.getCurrentLanguage(activity),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                getDoctors();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject data = new JSONObject(responseString);
                            // Only a status code of 0 counts as success; any other code, or a
                            // missing status, leaves the list and the recycler unchanged.
                            if (data.has("status") && data.getJSONObject("status").getInt("code") == 0) {
                                // The doctors sit one level down: the first entry of the top-level
                                // doctors array holds its own doctors array, and only that inner
                                // array is parsed. Any further entries of the outer array are
                                // ignored.
                                String list = String.valueOf(data.getJSONArray("doctors").getJSONObject(0).getJSONArray("doctors"));
                                Type token = new TypeToken<ArrayList<DoctorModel>>() {}.getType();
                                ArrayList<DoctorModel> arrayList = new Gson().fromJson(list, token);
                                // Cleared and refilled rather than reassigned, so the same list
                                // object stays the one the picker reads.
                                doctors.clear();
                                doctors.addAll(arrayList);

                                DoctorAdapter adapter = new DoctorAdapter(activity, arrayList);
                                // Unbound (null) once the screen was left before the answer came.
                                if (doctorsRecycler != null) {
                                    doctorsRecycler.setAdapter(adapter);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key is only logged, and the previous
                            // list stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The overlay covers the screen while the request runs; onFinish hides it
                        // after both success and failure.
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Unbound (null) once the screen was left before the answer came.
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void getBranches() {
        // Branches are requested for a fixed center id rather than per service, in the current
        // language.
        APIModel.getMethod(activity, "/center/14/branch/list?lang=" + ConfigurationFile.getCurrentLanguage(activity),
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
                            JSONObject data = new JSONObject(responseString);
                            if (data.has("status") && data.getJSONObject("status").getInt("code") == 0) {
                                Type token = new TypeToken<ArrayList<BranchModel>>() {}.getType();
                                // The whole top-level branches array is parsed by Gson into
                                // BranchModel objects.
                                ArrayList<BranchModel> arrayList = new Gson().fromJson(data.getJSONArray("branches").toString(), token);
                                allBranches.clear();
                                allBranches.addAll(arrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Needs the service and the bound views. The description is HTML turned into plain text, then
     * every newline is removed and the result trimmed. A converted text such as "Line\nNext\n"
     * therefore ends as "LineNext", with the lines joined without a space.
     */
    private void bindData() {
        serviceTitle.setText(this.service.getName());

        Utilities.downLoadImage(serviceImage, this.service.getImage(), R.drawable.ic_broken_image);

        verticalTextView.setText(Html.fromHtml(activity.getString(R.string.clinic_info)));

        descriptionText.setText(Html.fromHtml(this.service.getDescription()).toString().replaceAll("\n", "").trim());
    }

    @Override
    public void onDestroyView() {
        // Unbinding here nulls the view fields; the binding refuses a second unbind, so this must
        // run once per view.
        super.onDestroyView();

        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
        // This is just to prevent other views from being clicked while this is shown
    }

    @OnClick(R.id.send_message_button)
    public void onSendMessageButtonClicked() {
    }

    /**
     * The overlay only closes from page one (see onMakeAppointmentBackClicked), so it reopens
     * there with earlier picks kept.
     */
    @OnClick(R.id.make_appointment_button)
    public void onMakeAppointmentButtonClicked() {
        this.appointmentLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.back)
    public void onMakeAppointmentBackClicked() {
        // Back steps from page two to page one; from page one it closes the overlay.
        if (this.appointmentSecondLayout.getVisibility() == View.VISIBLE) {
            this.appointmentFirstLayout.setVisibility(View.VISIBLE);
            this.appointmentSecondLayout.setVisibility(View.GONE);
        } else {
            this.appointmentLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.up_arrow)
    public void onUpArrowClicked() {
        // Up only turns PM into AM and down only turns AM into PM, so the two arrows act as a
        // two-state switch and repeat taps change nothing.
        if (this.txt_time.getText().equals(getString(R.string.pm)))
            this.txt_time.setText(R.string.am);
        Log.i("XXX", "up");
    }
    @OnClick(R.id.down_arrow)
    public void onDownArrowClicked() {
        if (this.txt_time.getText().equals(getString(R.string.am)))
            this.txt_time.setText(R.string.pm);
        Log.i("XXX", "down");
    }

    @OnClick(R.id.branch_layout)
    public void onBranchLayoutClicked() {
        // The dialog lists allBranches as single-choice rows. The checked row is 0 when nothing is
        // picked yet; otherwise it is the index of the picked branch. indexOf finds that branch by
        // equals and returns -1 when no element matches, which leaves no row checked.
        BranchListAdapter adapter = new BranchListAdapter(activity, android.R.layout.select_dialog_singlechoice, android.R.id.text1, allBranches);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setSingleChoiceItems(adapter, (this.selectedBranch == null) ? 0 : allBranches.indexOf(this.selectedBranch), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Choosing a row stores the branch, clears any required-field error, shows the
                // branch name and closes the dialog.
                selectedBranch = allBranches.get(i);
                branchText.setError(null);
                branchText.setText(selectedBranch.getName());
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    @OnClick(R.id.doctor_layout)
    public void onDoctorLayoutClicked() {
        // Works like the branch picker but over doctors; the chosen doctor is shown by its user's
        // name.
        DoctorListAdapter adapter = new DoctorListAdapter(activity, android.R.layout.select_dialog_singlechoice, android.R.id.text1, doctors);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setSingleChoiceItems(adapter, (this.selectedDoctor == null) ? 0 : doctors.indexOf(this.selectedDoctor), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                selectedDoctor = doctors.get(i);
                doctorText.setError(null);
                doctorText.setText(selectedDoctor.getUser().getName());
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    @OnClick(R.id.next_button)
    public void onMakeAppointmentNextButtonClicked() {
        // The branch and the doctor are both required; page two opens only once both are chosen.
        if (this.selectedBranch == null) {
            this.branchText.setError(getString(R.string.field_required));
        } else if (this.selectedDoctor == null) {
            this.doctorText.setError(getString(R.string.field_required));
        } else {
            // Opening page two always resets the time to AM, so an earlier PM choice is not
            // carried over.
            this.appointmentFirstLayout.setVisibility(View.GONE);
            this.txt_time.setText(R.string.am);
            this.appointmentSecondLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reachable only from page two, so the branch and doctor are set. It builds the pay screen's
     * arguments and pushes that screen through MainActivity; activity must be a MainActivity or
     * the cast throws.
     */
    @OnClick(R.id.next2_button)
    public void onMakeAppointmentSecondNextButtonClicked() {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar selectedDate = Calendar.getInstance();
        // getDate gives the selected day in milliseconds. It is formatted in the device's default
        // time zone as year-month-day, with month and day zero-padded to two digits and Western
        // digits whatever the device's language.
        selectedDate.setTimeInMillis(this.calendarView.getDate());

        Bundle args = new Bundle();
        args.putParcelable("branch", this.selectedBranch);
        args.putParcelable("doctor", this.selectedDoctor);
        args.putString("date", sdf.format(selectedDate.getTime()));
        // 1 = morning, 2 = evening
        args.putInt("time", this.txt_time.getText().equals(getString(R.string.am)) ? 1 : 2);
        ((MainActivity) activity).pushFragment(GlobalVariables.PAY_FRAGMENT_ID, args);
    }
}
