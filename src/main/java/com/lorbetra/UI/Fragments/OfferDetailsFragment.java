/*
 * Shows one offer passed in through the fragment arguments and lets the user book it. onCreateView
 * binds the views, hides the booking panel and the loading overlay, builds a date picker that
 * opens on today, and fills the screen from the "offer" parcelable. The get-offer button reveals
 * the booking panel, onDateSet stores the chosen day, and onOrderNowButtonClicked checks name,
 * number and date before getOffer posts them. A success answer shows a confirmation dialog for
 * five seconds and then restarts MainActivity on the history screen; the loading overlay covers
 * the screen from the request's start to its finish.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.lorbetra.DataModels.OfferModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.VerticalTextView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own date listener: onCreateView hands this fragment to the date picker, so the day
 * the user picks arrives in onDateSet.
 */
public class OfferDetailsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Captured in onCreateView and used by every click handler and request callback, including the
     * delayed runnable after a booking.
     */
    private Activity activity;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind, which sets the bound view fields
     * back to null.
     */
    Unbinder unbinder;
    /**
     * Stays null when the fragment has no arguments; bindData and onOrderNowButtonClicked both
     * read it.
     */
    private OfferModel offer;
    @BindView(R.id.offer_title)
    TextView offerTitle;
    @BindView(R.id.offer_image)
    ImageView offerImage;
    @BindView(R.id.offer_price_text)
    TextView offerPriceText;
    @BindView(R.id.description_text)
    TextView descriptionText;
    @BindView(R.id.vertical_text_view)
    VerticalTextView verticalTextView;
    @BindView(R.id.description_layout)
    LinearLayout descriptionLayout;
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.mobile_edit_text)
    EditText mobileEditText;
    @BindView(R.id.date_edit_text)
    TextView dateEditText;
    @BindView(R.id.get_offer_layout)
    FrameLayout getOfferLayout;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    /**
     * Built anew with each view and opened by onDateClicked.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Empty until onDateSet runs; onOrderNowButtonClicked treats the empty string as no date
     * chosen.
     */
    private String date = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_offer_details, container, false);
        // Must come before any use of the bound fields, including the two setVisibility calls
        // below.
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // Both overlays start hidden: the booking panel until the get-offer button is tapped, the
        // loading view until a request starts.
        loadingView.setVisibility(View.GONE);
        getOfferLayout.setVisibility(View.GONE);
        // The picker's first selection is the current year, month and day.
        datePickerDialog = new DatePickerDialog(activity, this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Bundle args = getArguments();
        // Without arguments the offer stays null and bindData is skipped, so the views keep their
        // layout defaults.
        if (args != null) {
            offer = args.getParcelable("offer");
            bindData();
        }
        return view;
    }

    private void bindData() {
        // Name and number are prefilled from the login session and can still be edited before
        // ordering.
        nameEditText.setText(LoginSession.getUserData(activity).getName());
        mobileEditText.setText(LoginSession.getUserData(activity).getNumber());
        // The title is the offer_no string with the offer id appended directly after it.
        offerTitle.setText(getString(R.string.offer_no) + offer.getId());
        Utilities.downLoadImage(offerImage, offer.getImg(), R.drawable.ic_broken_image);
        offerPriceText.setText(offer.getPrice() + " " + offer.getCurrency());
        verticalTextView.setText(Html.fromHtml(activity.getString(R.string.offer_description)));
        // The description HTML is reduced to plain text, then every newline is removed and the
        // ends trimmed, so it shows as one run of text.
        descriptionText.setText(Html.fromHtml(offer.getDescription()).toString().replaceAll("\n", "").trim());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which is why onFinish checks loadingView.
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.get_offer_button)
    public void onGetOfferClicked() {
        getOfferLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.order_now_button)
    public void onOrderNowButtonClicked() {
        // The keyboard is hidden first so it does not cover any error shown below.
        Utilities.hideKeyboard(activity);
        String name = nameEditText.getText().toString();
        String number = mobileEditText.getText().toString();
        // Each check only sets cancel instead of returning, so every empty field gets its error in
        // the same tap.
        boolean cancel = false;
        if (name.isEmpty()) {
            cancel = true;
            nameEditText.setError(getString(R.string.field_required));
        }
        if (number.isEmpty()) {
            cancel = true;
            mobileEditText.setError(getString(R.string.field_required));
        }
        // The date is checked through the stored field, not the text view, so only a day chosen in
        // the picker counts.
        if (date.isEmpty()) {
            cancel = true;
            dateEditText.setError(getString(R.string.field_required));
        }
        if (!cancel) {
            // The request carries the user id from the login session and the offer id alongside
            // the form values.
            RequestParams params = new RequestParams();
            params.put("user_id", LoginSession.getUserData(activity).getId());
            params.put("name", name);
            params.put("number", number);
            params.put("date", date);
            params.put("offer_id", offer.getId());
            getOffer(params);
        }
    }

    /**
     * params is final so the refresh listener can send the very same request again through a new
     * getOffer call.
     */
    private void getOffer(final RequestParams params) {
        APIModel.postMethod(activity, "/appointment/make?lang=" + ConfigurationFile.getCurrentLanguage(activity),
                params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                            @Override
                            public void onRefresh() {
                                getOffer(params);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject response = new JSONObject(responseString);
                            // Status code 0 means booked and code 1 shows the server's "Response"
                            // text; any other code, or no "status" object, changes nothing on
                            // screen, and unparsable JSON is only logged.
                            if (response.has("status") && response.getJSONObject("status").getInt("code") == 0) {
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(activity);
                                View view = inflater.inflate(R.layout.dialog_order_confirmation, null);
                                confirmationDialog.setView(view);
                                final AlertDialog alertDialog = confirmationDialog.create();
                                // Not cancelable, so back or an outside tap cannot close it; only
                                // the delayed runnable does, after 5000 ms.
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                                // A Handler made with no looper argument posts to the looper of
                                // the thread that creates it.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A destroyed activity (rotated, say) took the dialog's window
                                        // with it, so there is nothing left to close or to leave.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                                            return;
                                        }
                                        alertDialog.dismiss();
                                        Bundle args = new Bundle();
                                        // Restarts MainActivity with the back stack cleared and
                                        // the history screen's "fragmentId" in its arguments.
                                        args.putInt("fragmentId", GlobalVariables.HISTORY_FRAGMENT_ID);
                                        IntentClass.goToActivityAndClear(activity, MainActivity.class, args);
                                    }
                                }, 5000);
                            } else if (response.has("status") && response.getJSONObject("status").getInt("code") == 1) {
                                Toast.makeText(activity, response.getString("Response"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the overlay for the request's lifetime; its empty click handler
                        // keeps taps from reaching the form meanwhile.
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

    @OnClick(R.id.date_edit_text)
    public void onDateClicked() {
        // The same dialog is reused for every tap on the date field.
        datePickerDialog.show();
    }

    @OnClick(R.id.get_offer_layout)
    public void onGetOfferLayoutClicked() {
        // A tap on the panel that none of its child views takes closes the booking panel again.
        getOfferLayout.setVisibility(View.GONE);
    }

    // Consumes clicks so they don't reach the views below the loading overlay
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker's month counts from 0, hence the +1: January arrives as 0 and is written with
        // pad(1); the parts are joined year-month-day with hyphens.
        date = Utilities.pad(year) + "-" + Utilities.pad(month + 1) + "-" + Utilities.pad(dayOfMonth);
        // The text view shows exactly the string that will be sent as "date".
        dateEditText.setText(date);
    }
}
