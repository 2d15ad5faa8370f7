/*
 * Collects three search criteria (a speciality from the service list, a period and a date) and,
 * when all are set, asks MainActivity to push the doctors list with them in a bundle. onCreateView
 * binds the views with ButterKnife and then loads the services, showing a full-screen overlay from
 * the request's start to its finish. Each picker writes one field and clears that field's error.
 * onSearchClicked checks all three fields, so every missing one is flagged at once. onDestroyView
 * releases the binder, which is why the request's finish checks loadingView for null.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.ServiceModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Adapters.SpecialistListAdapter;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches doctors by speciality, period (1 am, 2 pm) and date, and shows them in the doctors
 * list.
 */
public class SearchFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; each view creation replaces it.
     */
    Unbinder unbinder;
    @BindView(R.id.specialist_text)
    TextView specialistText;
    @BindView(R.id.type_text)
    TextView typeText;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    private Activity activity;
    /**
     * Filled in place by getServices and listed by the speciality dialog. It stays empty until the
     * request succeeds, so an earlier dialog has nothing to pick.
     */
    private ArrayList<ServiceModel> services = new ArrayList<>();
    /**
     * Null until a service is picked. services.indexOf(null) then gives -1, so the dialog opens
     * with nothing checked.
     */
    private ServiceModel selectedService = null;
    /**
     * 0 until a period is picked, then 1 for am and 2 for pm.
     */
    private int type = 0;
    /**
     * Empty until onDateSet fills it; onSearchClicked treats empty as missing.
     */
    private String date = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // Hidden at first; the request's onStart shows it.
        loadingView.setVisibility(View.GONE);

        // Each view creation reloads the services.
        getServices();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are no longer set, so callbacks that arrive later
        // must check them before use.
        unbinder.unbind();
    }

    private void getServices() {
        APIModel.getMethod(activity, "/service/list?lang=" + ConfigurationFile.getCurrentLanguage(activity), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        getServices();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // The services list only changes on code 0; otherwise the earlier list,
                    // possibly empty, stays.
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                        Type listType = new TypeToken<ArrayList<ServiceModel>>() {
                        }.getType();
                        ArrayList<ServiceModel> list = new Gson().fromJson(response.getJSONArray("services").toString(), listType);
                        services.clear();
                        services.addAll(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Runs as the request begins, right after binding in onCreateView, so loadingView
                // is set at that point.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The request may finish after onDestroyView has unbound the views, leaving
                // loadingView null.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Empty on purpose: the overlay consumes taps while the services load.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.specialist_doctor_layout)
    public void onSpecialistDoctorLayoutClicked() {
        SpecialistListAdapter adapter = new SpecialistListAdapter(activity, android.R.layout.select_dialog_singlechoice, android.R.id.text1, services);
        // The current choice is checked in the dialog. A tap stores that service, clears the
        // required-field error and closes the dialog at once.
        new AlertDialog.Builder(activity).setSingleChoiceItems(adapter, services.indexOf(selectedService), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                selectedService = services.get(i);
                specialistText.setError(null);
                specialistText.setText(selectedService.getName());
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.type_layout)
    public void onTypeLayoutClicked() {
        String[] items = {getString(R.string.am), getString(R.string.pm)};
        // type - 1 turns the stored code into a list index: 0 (none) becomes -1 with nothing
        // checked, 1 becomes 0 (am), and 2 becomes 1 (pm).
        new AlertDialog.Builder(activity).setSingleChoiceItems(items, type - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Converts the index back to a code: tapping index 0 stores 1 (am), and index 1
                // stores 2 (pm).
                type = i + 1;
                typeText.setError(null);
                typeText.setText(i == 0 ? R.string.am : R.string.pm);
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.date_layout)
    public void onDateLayoutClicked() {
        Calendar today = Calendar.getInstance();
        // The picker always opens on today, not on a date chosen earlier.
        new DatePickerDialog(activity, this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Calendar months start at 0, so a month index of 2 is stored as 3. The parts are joined
        // with dashes in year-month-day order.
        date = Utilities.pad(year) + "-" + Utilities.pad(month + 1) + "-" + Utilities.pad(dayOfMonth);
        dateText.setError(null);
        dateText.setText(date);
    }

    /**
     * Every field not picked shows its error; with all three the doctors list opens.
     */
    @OnClick(R.id.search_button)
    public void onSearchClicked() {
        // All three fields are checked before deciding, so each empty field shows its error
        // together rather than only the first one found.
        boolean missing = false;
        if (selectedService == null) {
            specialistText.setError(getString(R.string.field_required));
            missing = true;
        }
        if (type == 0) {
            typeText.setError(getString(R.string.field_required));
            missing = true;
        }
        if (date.isEmpty()) {
            dateText.setError(getString(R.string.field_required));
            missing = true;
        }
        if (!missing) {
            Bundle bundle = new Bundle();
            // type carries 1 or 2, date the picked text, and speciality the selected service's id,
            // which is non-null here because missing is false.
            bundle.putInt("type", type);
            bundle.putString("date", date);
            bundle.putInt("speciality", selectedService.getId());
            ((MainActivity) activity).pushFragment(GlobalVariables.DOCTORS_LIST_FRAGMENT_ID, bundle);
        }
    }
}
