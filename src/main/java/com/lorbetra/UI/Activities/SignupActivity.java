/*
 * Collects registration details, checks them locally and posts them, with device identifiers, to
 * the register endpoint; on success it stores the returned user and opens MainActivity with the
 * back stack cleared. At start it fetches the countries into countryModels, which a dialog built
 * once in onCreate lists through its adapter. The first country is selected by default and
 * setSelectedCode changes the choice and closes the dialog. A signup can be sent only once a
 * country is selected, because the mobile check fails while selectedCountry is null. Field errors
 * sent back by the server are shown on the matching inputs.
 */
package com.lorbetra.UI.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.CountryModel;
import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Adapters.CountryCodeAdapter;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.Validations;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity
{
    @BindView(R.id.country_code)
    TextView countryCode;
    @BindView(R.id.mobile_edit_text)
    EditText mobileEditText;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.male_radio_button)
    RadioButton maleRadioButton;
    @BindView(R.id.female_radio_button)
    RadioButton femaleRadioButton;
    @BindView(R.id.age_edit_text)
    EditText ageEditText;
    @BindView(R.id.country_edit_text)
    EditText countryEditText;
    @BindView(R.id.city_edit_text)
    EditText cityEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    private Activity activity;
    /**
     * Built once in onCreate and shown again on each tap of the country code views, so its list
     * keeps the state of countryModels.
     */
    private AlertDialog countryCodeAlertDialog;
    private CountryCodeAdapter countryCodeAdapter;

    /**
     * Stays null until getCountries loads a non-empty list; until then the mobile check in
     * onNextButtonClicked always fails.
     */
    private CountryModel selectedCountry = null;

    private ArrayList<CountryModel> countryModels = new ArrayList<>();
    private String password;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        activity = this;

        loadingView.setVisibility(View.GONE);
        //set gravity depending on language
        ConfigurationFile.setCurrentLanguage(this, ConfigurationFile.getCurrentLanguage(this));

        // Arabic ("ar") aligns every text field to the right; any other language aligns them to
        // the left.
        if (ConfigurationFile.getCurrentLanguage(activity).equals("ar"))
        {
            mobileEditText.setGravity(Gravity.RIGHT);
            emailEditText.setGravity(Gravity.RIGHT);
            nameEditText.setGravity(Gravity.RIGHT);
            passwordEditText.setGravity(Gravity.RIGHT);
            ageEditText.setGravity(Gravity.RIGHT);
            countryEditText.setGravity(Gravity.RIGHT);
            cityEditText.setGravity(Gravity.RIGHT);
        }
        else
        {
            mobileEditText.setGravity(Gravity.LEFT);
            emailEditText.setGravity(Gravity.LEFT);
            nameEditText.setGravity(Gravity.LEFT);
            passwordEditText.setGravity(Gravity.LEFT);
            ageEditText.setGravity(Gravity.LEFT);
            countryEditText.setGravity(Gravity.LEFT);
            cityEditText.setGravity(Gravity.LEFT);
        }
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        View dialogView = inflater.inflate(R.layout.dialog_country_code, null);
        alertDialog.setView(dialogView);

        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);

        // The adapter is given countryModels itself, so getCountries fills it in place with clear
        // and addAll and then only has to call notifyDataSetChanged.
        countryCodeAdapter = new CountryCodeAdapter(activity, countryModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(countryCodeAdapter);
        countryCodeAlertDialog = alertDialog.create();

        // Runs after the adapter exists, because the success callback calls notifyDataSetChanged
        // on it.
        getCountries();
    }

    @OnClick({R.id.country_code, R.id.country_code_tv})
    public void onCountryCodeClicked()
    {
        countryCodeAlertDialog.show();
    }

    @OnClick(R.id.next_button)
    public void onNextButtonClicked()
    {
        Utilities.hideKeyboard(activity);
        String mobile = mobileEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();
        String age = ageEditText.getText().toString().trim();
        String country = countryEditText.getText().toString().trim();
        String city = cityEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();

        // Every check below runs even after one fails, so all invalid fields show their errors at
        // once; the request is built only when none failed.
        boolean error = false;
//        Validate mobile.
        if (mobile.isEmpty())
        {
            mobileEditText.setError(getString(R.string.field_required));
            error = true;
        }
        else if (selectedCountry == null || !Validations.isValidMobile(mobile))
        {
            // The same invalid-mobile message appears when no country is selected, even if the
            // number itself passes Validations.isValidMobile.
            mobileEditText.setError(getString(R.string.invalid_mobile));
            error = true;
        }

        //validate email.
        if (email.isEmpty())
        {
            emailEditText.setError(getString(R.string.field_required));
            error = true;
        }
        else if (!Validations.isValidEmail(email))
        {
            emailEditText.setError(getString(R.string.invalid_email));
            error = true;
        }

        //validate name.
        if (name.isEmpty())
        {
            nameEditText.setError(getString(R.string.field_required));
            error = true;
        }

        //validate age.
        if (age.isEmpty())
        {
            ageEditText.setError(getString(R.string.field_required));
            error = true;
        }

        //validate country.
        if (country.isEmpty())
        {
            countryEditText.setError(getString(R.string.field_required));
            error = true;
        }

        //validate city.
        if (city.isEmpty())
        {
            cityEditText.setError(getString(R.string.field_required));
            error = true;
        }

        if (password.isEmpty())
        {
            passwordEditText.setError(getString(R.string.field_required));
            error = true;
        }

        if (!error) // no error.
        {
            //continue signup request.
            RequestParams params = new RequestParams();
            params.put("number", mobile);
            params.put("email", email);
            params.put("name", name);
            // "female" only when the female button is checked; in every other case, including
            // neither button checked, "male" is sent.
            params.put("sex", femaleRadioButton.isChecked() ? "female" : "male");
            params.put("age",age);
            params.put("country", country);
            // The id of the selected country is sent as the country code, while the text beside
            // the mobile field shows its code.
            params.put("country_code", selectedCountry.getId());
            params.put("city", city);
            params.put("password", password);
            params.put("step", 1);
            params.put("address", "address");

            //device info
            params.put("device_id", Utilities.getDeviceId(activity));
            params.put("device_type", APIModel.device_type);
            // FirebaseInstanceId.getToken can return null while no token has been issued yet.
            params.put("device_token", FirebaseInstanceId.getInstance().getToken());
            signup(params);
        }
    }

    private void signup(final RequestParams params)
    {
        // On failure the refresh listener resends the same params, so a retry posts exactly what
        // the user entered.
        APIModel.postMethod(activity, "/user/register?lang=" + ConfigurationFile.getCurrentLanguage(activity), params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        signup(params);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                try
                {
                    JSONObject response = new JSONObject(res);
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0)
                    {
                        Type type = new TypeToken<UserDataModel>()
                        {
                        }.getType();
                        // The user object is read from "Response", not from "result" as the list
                        // requests in these files do, and is stored with two empty strings.
                        UserDataModel userDataModel = new Gson().fromJson(response.getJSONObject("Response").toString(), type);
                        LoginSession.setUserData(activity, userDataModel, "", "");
                        IntentClass.goToActivityAndClear(activity, MainActivity.class, null);

                    }
                    else
                    {
                        // The error object maps field names to arrays of messages, and the first
                        // message of each goes on its field; for example {"email":["taken"]} puts
                        // "taken" on the email field, and the key "number" goes to the mobile
                        // field.
                        if (response.has("error"))
                        {
                            JSONObject errors = response.getJSONObject("error");

                            if (errors.has("number"))
                                mobileEditText.setError(errors.getJSONArray("number").get(0).toString());

                            if (errors.has("email"))
                                emailEditText.setError(errors.getJSONArray("email").get(0).toString());
                            if (errors.has("name"))
                                nameEditText.setError(errors.getJSONArray("name").get(0).toString());

                            if (errors.has("age"))
                                ageEditText.setError(errors.getJSONArray("age").get(0).toString());

                            if (errors.has("country"))
                                countryEditText.setError(errors.getJSONArray("country").get(0).toString());

                            if (errors.has("city"))
                                cityEditText.setError(errors.getJSONArray("city").get(0).toString());

                            if (errors.has("password"))
                                passwordEditText.setError(errors.getJSONArray("password").get(0).toString());
                        }
                    }


                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_login)
    public void onLoginTextClicked()
    {
        // Finishing this screen returns to the one that opened it.
        activity.finish();
    }


    private void getCountries()
    {
        // Unlike the other requests here, this one sends no language parameter. On failure the
        // listener repeats the request.
        APIModel.getMethod(activity, "/countries", new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        getCountries();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res)
            {
                try
                {
                    JSONObject response = new JSONObject(res);
                    if (response.has("status") && response.getJSONObject("status").getInt("code") == 0)
                    {
                        Type listType = new TypeToken<ArrayList<CountryModel>>()
                        {
                        }.getType();
                        ArrayList<CountryModel> list = new Gson().fromJson(response.getJSONArray("result").toString(), listType);
                        countryModels.clear();
                        countryModels.addAll(list);
                        countryCodeAdapter.notifyDataSetChanged();

                        // An empty list leaves selectedCountry as it was, which is null on the
                        // first load.
                        if (countryModels.size() > 0)
                        {
                            setSelectedCode(countryModels.get(0));
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Used to change the selected country; it closes the dialog and shows the country's code,
     * while the signup request sends the country's id.
     */
    public void setSelectedCode(CountryModel countryModel)
    {
        selectedCountry = countryModel;
        countryCodeAlertDialog.dismiss();
        countryCode.setText(selectedCountry.getCode());

    }

    /**
     * Binding an empty click handler makes the overlay take taps, so views beneath it do not react
     * while a request is running.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked()
    {
    }
}
