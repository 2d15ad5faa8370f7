/*
 * Shows a booking summary for a doctor, branch, date and period passed in as fragment arguments,
 * lets the user choose cash or card, enter a promo code and ask for a reminder, then posts the
 * appointment to the server. onCreateView binds the views, builds the payment picker and, when
 * arguments exist, reads them and fills the screen through bindData. The promo dialog sends a code
 * to checkPromo, which recomputes currentPrice from originalPrice. The pay button gathers the
 * fields into RequestParams for pay. Both requests show loadingView while they run, and they give
 * APIModel.handleFailure a listener that re-sends the same request on refresh.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.BranchModel;
import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.DataModels.SpecialityModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.Utilities;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends Fragment {

    @BindView(R.id.doctor_image)
    CircleImageView doctorImage;
    @BindView(R.id.doctor_name)
    TextView doctorName;
    @BindView(R.id.specialization_text)
    TextView specializationText;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.distance_icon)
    ImageView distanceIcon;
    @BindView(R.id.distance_text)
    TextView distanceText;
    @BindView(R.id.rate_text)
    TextView rateText;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.cost_text)
    TextView costText;
    @BindView(R.id.promo_text)
    TextView promoText;
    @BindView(R.id.payment_text)
    TextView paymentText;
    @BindView(R.id.remind_me_checkbox)
    CheckBox remindMeCheckbox;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbinding sets every bound view
     * field to null, which is why the network callbacks check the views for null.
     */
    Unbinder unbinder;
    private Activity activity;
    private AlertDialog paymentAlertDialog;
    /**
     * Index into the picker's items: 0 is cash, 1 is visa. It is sent as payment + 1, so the
     * server gets 1 for cash and 2 for card.
     */
    private int payment = 0;
    /**
     * Holds the last code entered in the promo dialog, set as soon as Done is pressed. It is added
     * to the booking only when it is non-empty.
     */
    private String promo = "";
    private DoctorModel doctor;
    private BranchModel branch;
    /**
     * Kept in the yyyy-MM-dd form it arrives in and sent that way. Only the copy shown on screen
     * goes through formatDate.
     */
    private String date;
    /**
     * Holds the localized am or pm label, not a clock time. onPayNowButtonClicked turns it back
     * into type 1 or 2 by comparing it with the am string.
     */
    private String time;
    private boolean isPromoValid = true;
    /**
     * Both prices are numeric strings defaulting to "0". originalPrice holds the undiscounted
     * price from bindData, and currentPrice holds the price on screen. Clearing or rejecting a
     * promo copies originalPrice back into currentPrice.
     */
    private String originalPrice = "0";
    private String currentPrice = "0";

    public PayFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);

        // Must run before any @BindView field is touched, because those fields stay null until
        // bind assigns them.
        unbinder = ButterKnife.bind(this, view);

        activity = getActivity();

        loadingView.setVisibility(View.GONE);

        // The order of the items sets the meaning of payment. Index 0 is cash and index 1 is visa.
        final String[] items = new String[]{getString(R.string.cash), getString(R.string.visa)};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.type));
        // Picking an entry stores its index, updates the label and closes the dialog straight
        // away, so no confirm button is needed. The dialog is built once here and reused by
        // onPaymentLayoutClicked.
        builder.setSingleChoiceItems(items, payment, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                payment = item;
                paymentText.setText(items[item]);
                dialog.dismiss();
            }
        });
        paymentAlertDialog = builder.create();

        // payment starts at 0, so the label first reads cash.
        paymentText.setText(items[payment]);

        Bundle bundle = getArguments();

        // Without arguments, bindData is skipped and the views keep their layout defaults.
        if (bundle != null) {
            doctor = bundle.getParcelable("doctor");
            branch = bundle.getParcelable("branch");
            date = bundle.getString("date");
            // Only a stored 1 means am. Any other value gives pm, including a missing key, for
            // which getInt returns 0.
            time = getString(bundle.getInt("time") == 1 ? R.string.am : R.string.pm);
            bindData();
        }

        return view;
    }

    private void bindData() {
        // Expects doctor and branch to have been read from the arguments. It is only called from
        // onCreateView after that has happened.
        Utilities.downLoadImage(doctorImage, doctor.getUser().getImg(), R.drawable.ic_broken_image);
        doctorName.setText(doctor.getUser().getName());

        String specialities = "";

        // Joins the speciality names with ", " and writes no separator after the last one. For
        // example, [Cardiology, Dermatology] becomes "Cardiology, Dermatology". A null or empty
        // list leaves the text empty.
        if (doctor.getSpeciality() != null)
            for (int i = 0; i < doctor.getSpeciality().size(); i++) {
                specialities = specialities + doctor.getSpeciality().get(i).getName();
                if (i != doctor.getSpeciality().size() - 1)
                    specialities = specialities + ", ";
            }

        specializationText.setText(specialities);
        rateText.setText(doctor.getRate());
        locationText.setText(doctor.getBranch());

        // The distance views are hidden whenever a latitude is stored in the login session. With
        // an empty latitude they keep their layout visibility.
        if (!LoginSession.getLat(activity).equals("")) {
            distanceText.setVisibility(View.GONE);
            distanceIcon.setVisibility(View.GONE);
        }

        dateText.setText(formatDate(this.date));
        timeText.setText(this.time);

        if (doctor.getSpeciality() != null && doctor.getSpeciality().size() > 0) {
            // Only the first speciality's price is used. Both fields get the same string so that
            // removing a promo later restores it.
            originalPrice = currentPrice = doctor.getSpeciality().get(0).getPrice();
        }

        costText.setText(currentPrice + " " + branch.getCurrency());
    }

    /**
     * Re-renders a yyyy-MM-dd string as day, full month name and year, using the device's default
     * locale for the month. If parsing fails, the stack trace is printed and the input is returned
     * unchanged.
     */
    private String formatDate(String input) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String output = input;
        try {
            Date date = inputFormat.parse(input);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return output;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        activity.onBackPressed();
    }

    @OnClick(R.id.payment_layout)
    public void onPaymentLayoutClicked() {
        paymentAlertDialog.show();
    }

    @OnClick(R.id.pay_now_button)
    public void onPayNowButtonClicked() {
        // Builds the booking request. type mirrors how time was derived (am gives 1, otherwise 2),
        // and remind is 1 when the box is ticked, 0 otherwise.
        RequestParams params = new RequestParams();
        params.put("user_id", LoginSession.getUserData(activity).getId());
        params.put("branch_id", branch.getId());
        params.put("date", date);
        params.put("type", time.equals(getString(R.string.am)) ? 1 : 2);
        params.put("payment", payment + 1);
        params.put("doctor_id", doctor.getUser_id());
        params.put("remind", remindMeCheckbox.isChecked() ? 1 : 0);
        if (!promo.isEmpty())
            params.put("promo", promo);
        pay(params);

    }

    /**
     * Posts to /appointment/make with the current language as a query parameter. params is final
     * so the retry after a token refresh resends exactly the same values.
     */
    private void pay(final RequestParams params) {
        APIModel.postMethod(activity, "/appointment/make?lang=" + ConfigurationFile.getCurrentLanguage(activity), params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        pay(params);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // An empty body shows the failure toast. A status code of 0 shows the
                    // confirmation, and a code of 1 shows the text under "Response". Any other
                    // code, or a missing status, does nothing. A JSONException is only printed.
                    if (!responseString.isEmpty()) {
                        JSONObject object = new JSONObject(responseString);
                        if (object.has("status") && object.getJSONObject("status").getInt("code") == 0) {
                            LayoutInflater inflater = (LayoutInflater) activity
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(activity);
                            View dialogView = inflater.inflate(R.layout.dialog_order_confirmation, null);
                            builder.setView(dialogView);
                            final AlertDialog alertDialog = builder.create();
                            // Not cancelable, so it stays up for the full 5000 ms. After that it
                            // closes and MainActivity starts with a cleared stack on the history
                            // screen.
                            alertDialog.setCancelable(false);
                            alertDialog.show();

                            // Handler() binds to the looper of the thread running this callback.
                            // The runnable runs there after the 5000 ms delay.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A destroyed activity (rotated, say) took the dialog's window
                                    // with it, so there is nothing left to close or to leave.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                                        return;
                                    }
                                    alertDialog.dismiss();
                                    Bundle bundle = new Bundle();
                                    // fragmentId tells MainActivity which fragment to open, here
                                    // the history screen.
                                    bundle.putInt("fragmentId", GlobalVariables.HISTORY_FRAGMENT_ID);
                                    IntentClass.goToActivityAndClear(activity, MainActivity.class, bundle);
                                }
                            }, 5000);
                        } else if (object.has("status") && object.getJSONObject("status").getInt("code") == 1) {
                            Toast.makeText(activity, object.getString("Response"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.failed_to_make_appointment), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The body is empty on purpose. Having a click listener makes the loading overlay clickable,
     * so taps made while a request runs stop at the overlay instead of reaching the buttons
     * beneath it.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }

    @OnClick(R.id.promo_text)
    public void onPromoViewClicked() {
        // The text field starts with the previous code so it can be edited or cleared.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        final EditText edittext = new EditText(activity);
        alert.setMessage(getString(R.string.promo_code_message));
        alert.setTitle(getString(R.string.promo_code));

        edittext.setText(promo);

        alert.setView(edittext);

        alert.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                isPromoValid = false;

                promo = edittext.getText().toString();

                // An empty code resets the price and currency locally with no request. Any other
                // code goes to the server through checkPromo.
                if (promo.isEmpty()) {
                    isPromoValid = true;
                    currentPrice = originalPrice;
                    // The currency comes from the branch, as in bindData, so a doctor with no
                    // specialities shows it too.
                    costText.setText(currentPrice + " " + branch.getCurrency());
                    dialog.dismiss();
                } else
                    checkPromo(promo, dialog);
            }
        });

        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    private void checkPromo(final String promo, final DialogInterface dialogInterface) {
        // Uri.encode percent-encodes the code so it cannot break the query. For example, "A B&C"
        // is sent as "A%20B%26C".
        APIModel.getMethod(activity, "/promo?promo=" + Uri.encode(promo), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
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

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // The retry reuses the same code and dialog, so a success after a token
                        // refresh still closes that dialog.
                        checkPromo(promo, dialogInterface);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject object = new JSONObject(responseString);
                    if (object.has("status") && object.getJSONObject("status").getInt("code") == 0) {
                        isPromoValid = true;
                        int discount = object.getJSONObject("promo").getInt("discount");
                        // the discount is a percentage of the undiscounted price
                        double currentPriceVal = Integer.valueOf(originalPrice);
                        // The math is done in double, so cents survive. For example, a price of
                        // "199" with a 15 discount gives 199 - 29.85 = 169.15.
                        currentPriceVal = currentPriceVal - ((currentPriceVal * discount)/ 100);
                        currentPrice = String.valueOf(currentPriceVal);
                        // String.valueOf on a double always keeps a decimal part, so this shows
                        // "170.0", with no currency appended. costText is unbound (null) once the
                        // screen was left before the answer came.
                        if (costText != null) {
                            costText.setText(currentPrice);
                        }
                        dialogInterface.dismiss();
                    } else if (object.has("status") && object.getJSONObject("status").getInt("code") == 1) {
                        // Code 1 means the server rejected the code. The undiscounted price and
                        // its currency come back, and the server's "message" is shown.
                        isPromoValid = true;
                        currentPrice = originalPrice;
                        if (costText != null) {
                            costText.setText(currentPrice + " " + branch.getCurrency());
                        }
                        dialogInterface.dismiss();
                        Toast.makeText(activity, object.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
