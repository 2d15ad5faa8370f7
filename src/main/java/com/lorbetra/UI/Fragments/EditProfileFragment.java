/*
 * Shows the logged-in user's saved profile in editable fields, checks the input on the device, and
 * posts the changes to the server's user update endpoint. onCreateView binds the views, aligns
 * text by language, fills the fields from the session through bindData, and can open the photo
 * flow at once when the arguments ask for it. The payment choice is kept as a zero-based index
 * into items, while the server works with one-based ids. A picked photo arrives through
 * changePhoto and a permission answer through permissionRequested. After a successful save, the
 * returned user replaces the session copy and the screen closes.
 */
package com.lorbetra.UI.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.Camera;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.Validations;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment {

    private Activity activity;
    Unbinder unbinder;
    private UserDataModel user;
    private Bitmap bitmap;
    /**
     * Path of the photo passed to changePhoto. While it stays empty, no image parameter is sent on
     * save.
     */
    private String imagePath = "";
    /**
     * Zero-based index into items for the chosen payment method. The server's payment_id is this
     * value plus one, so index 0 is the cash entry and index 1 the visa entry.
     */
    private int payment = 0;
    /**
     * Labels for the payment dialog, filled in onCreateView. Their order must match the server's
     * payment ids minus one.
     */
    String items[];

    @BindView(R.id.profile_image) CircleImageView profileImage;
    @BindView(R.id.number_edit_text) EditText numberEditText;
    @BindView(R.id.name_edit_text) EditText nameEditText;
    @BindView(R.id.mobile_edit_text) EditText mobileEditText;
    @BindView(R.id.country_code) TextView countryCode;
    @BindView(R.id.email_edit_text) EditText emailEditText;
    @BindView(R.id.age_edit_text) EditText ageEditText;
    @BindView(R.id.country_edit_text) EditText countryEditText;
    @BindView(R.id.city_edit_text) EditText cityEditText;
    @BindView(R.id.male_radio_button) RadioButton maleRadioButton;
    @BindView(R.id.female_radio_button) RadioButton femaleRadioButton;
    @BindView(R.id.payment_edit_text) TextView paymentEditText;
    @BindView(R.id.password_edit_text) EditText passwordEditText;
    @BindView(R.id.new_password_edit_text) EditText newPasswordEditText;
    @BindView(R.id.loading_view) FrameLayout loadingView;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // Binding must come before any bound field is used. The Unbinder it returns is released in
        // onDestroyView, which sets every bound field back to null.
        unbinder = ButterKnife.bind(this, view);
        activity = getActivity();
        // The activity is stored on Camera's static field here, before any photo request can run.
        Camera.activity = activity;

        loadingView.setVisibility(View.GONE);
        // items must be filled before bindData runs, because bindData reads items[payment].
        items = new String[2];
        items[0] = activity.getString(R.string.cash);
        items[1] = activity.getString(R.string.visa);

        // For Arabic the text fields are right-aligned; for any other language they are
        // left-aligned.
        if (ConfigurationFile.getCurrentLanguage(activity).equals("ar")) {
            numberEditText.setGravity(Gravity.RIGHT);
            emailEditText.setGravity(Gravity.RIGHT);
            nameEditText.setGravity(Gravity.RIGHT);
            ageEditText.setGravity(Gravity.RIGHT);
            countryEditText.setGravity(Gravity.RIGHT);
            cityEditText.setGravity(Gravity.RIGHT);
            passwordEditText.setGravity(Gravity.RIGHT);
            newPasswordEditText.setGravity(Gravity.RIGHT);
        } else {
            numberEditText.setGravity(Gravity.LEFT);
            emailEditText.setGravity(Gravity.LEFT);
            nameEditText.setGravity(Gravity.LEFT);
            ageEditText.setGravity(Gravity.LEFT);
            countryEditText.setGravity(Gravity.LEFT);
            cityEditText.setGravity(Gravity.LEFT);
            passwordEditText.setGravity(Gravity.LEFT);
            newPasswordEditText.setGravity(Gravity.LEFT);
        }

        // Both bindData and the save request read this session copy. Among other things, the save
        // request takes user_id and the country code from it.
        user = LoginSession.getUserData(activity);

        bindData();

        // If the edit_photo argument is true, the photo flow opens as if the change-photo button
        // had been pressed. A missing key or a false value does nothing.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("edit_photo")) {
            if (bundle.getBoolean("edit_photo")) {
                onChangePhotoClicked();
            }
        }

        return view;
    }

    /**
     * Copies the session user into the fields. Any sex value other than "female" checks the male
     * button. A payment_id of "2" gives index 1 and so the visa label, while a null or empty id
     * falls back to index 0.
     */
    private void bindData() {

        Utilities.downLoadImage(profileImage, user.getImg(), R.drawable.ic_broken_image);
        nameEditText.setText(user.getName());
        numberEditText.setText(user.getNumber());
        emailEditText.setText(user.getEmail());
        ageEditText.setText(user.getAge());
        countryEditText.setText(user.getCountry());
        cityEditText.setText(user.getCity());
        if (user.getSex().equals("female")) {
            femaleRadioButton.setChecked(true);
        } else {
            maleRadioButton.setChecked(true);
        }
        if (user.getPayment_id() != null && !user.getPayment_id().isEmpty()) {
            payment = Integer.valueOf(user.getPayment_id()) - 1;
        } else {
            payment = 0;
        }
        paymentEditText.setText(items[payment]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound views are null. The request callbacks in update check
        // loadingView for that reason.
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon) public void onBackIconClicked() {

        activity.onBackPressed();
    }

    /**
     * On Android 6.0 and later, the gallery opens only when camera, read-storage and write-storage
     * access are all granted. Otherwise all three are requested together under request code 3.
     * Older versions grant these at install, so the gallery opens directly.
     */
    @OnClick(R.id.change_photo) public void onChangePhotoClicked() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Camera.showGallery(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        } else {
            Camera.showGallery(activity);
        }
    }

    /**
     * Runs every check and marks every bad field before stopping, so the user sees all problems at
     * once. The failed flag only records that at least one check did not pass.
     */
    @OnClick(R.id.save_button) public void onSaveButtonClicked() {

        Utilities.hideKeyboard(activity);

        String mobile = numberEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();
        String age = ageEditText.getText().toString().trim();
        String country = countryEditText.getText().toString().trim();
        String city = cityEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        boolean failed = false;

        if (mobile.isEmpty()) {
            numberEditText.setError(getString(R.string.field_required));
            failed = true;
        } else if (!Validations.isValidMobile(mobile)) {
            numberEditText.setError(getString(R.string.invalid_mobile));
            failed = true;
        }
        if (email.isEmpty()) {
            emailEditText.setError(getString(R.string.field_required));
            failed = true;
        } else if (!Validations.isValidEmail(email)) {
            emailEditText.setError(getString(R.string.invalid_email));
            failed = true;
        }
        if (name.isEmpty()) {
            nameEditText.setError(getString(R.string.field_required));
            failed = true;
        }
        if (age.isEmpty()) {
            ageEditText.setError(getString(R.string.field_required));
            failed = true;
        }
        if (country.isEmpty()) {
            countryEditText.setError(getString(R.string.field_required));
            failed = true;
        }
        if (city.isEmpty()) {
            cityEditText.setError(getString(R.string.field_required));
            failed = true;
        }
        // The two password fields must be both empty or both filled. If only one is filled, the
        // empty one is marked as required.
        if (password.isEmpty() && !newPassword.isEmpty()) {
            passwordEditText.setError(getString(R.string.field_required));
            failed = true;
        } else if (!password.isEmpty() && newPassword.isEmpty()) {
            newPasswordEditText.setError(getString(R.string.field_required));
            failed = true;
        }

        if (!failed) {

            // Reached only when all checks passed. The country code comes from the stored user
            // rather than from a field, the address is the fixed text "address", and step is
            // always 1.
            RequestParams params = new RequestParams();
            params.put("user_id", user.getId());
            params.put("number", mobile);
            params.put("email", email);
            params.put("name", name);
            params.put("age", age);
            params.put("country", country);
            params.put("country_code", user.getCountry_code().getId());
            params.put("city", city);
            params.put("sex", femaleRadioButton.isChecked() ? "female" : "male");
            params.put("address", "address");
            // Converts back to the server's one-based id. For example, index 1 (visa) is sent as
            // 2.
            params.put("payment_id", payment + 1);
            params.put("step", 1);
            if (!imagePath.isEmpty()) {
                params.put("image", imagePath);
            }
            // The earlier check makes sure newPassword is also filled here. When both password
            // fields are empty, the password stays as it is.
            if (!password.isEmpty()) {
                params.put("oldpassword", password);
                params.put("password", newPassword);
            }

            update(params);
        }
    }

    /**
     * Posts to /user/update with the current language as a query parameter. params is final so the
     * handlers below can post the same data again when handleFailure calls onRefresh.
     */
    private void update(final RequestParams params) {

        APIModel.postMethod(activity, "/user/update?lang=" + ConfigurationFile.getCurrentLanguage(activity), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        update(params);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Success means a status object whose code is 0. In that case Response holds
                    // the updated user.
                    if (jsonObject.has("status") && jsonObject.getJSONObject("status").getInt("code") == 0) {

                        Type type = new TypeToken<UserDataModel>(){}.getType();
                        // This local user hides the field of the same name. Only the session copy
                        // is replaced here; the fragment's field keeps the old data.
                        UserDataModel user = new Gson().fromJson(jsonObject.getJSONObject("Response").toString(), type);
                        LoginSession.setUserData(activity, user);

                        // A screen already left (its views unbound) is not left a second time.
                        if (loadingView != null) {
                            activity.onBackPressed();
                        }
                    } else if (jsonObject.has("error")) {
                        // Each key maps to an array of messages; only the first one is shown on
                        // the matching field, while the screen is still shown.
                        if (loadingView == null) {
                            return;
                        }
                        JSONObject errors = jsonObject.getJSONObject("error");
                        if (errors.has("number")) {
                            numberEditText.setError(errors.getJSONArray("number").get(0).toString());
                        }
                        if (errors.has("email")) {
                            emailEditText.setError(errors.getJSONArray("email").get(0).toString());
                        }
                        if (errors.has("name")) {
                            nameEditText.setError(errors.getJSONArray("name").get(0).toString());
                        }
                        if (errors.has("age")) {
                            ageEditText.setError(errors.getJSONArray("age").get(0).toString());
                        }
                        if (errors.has("country")) {
                            countryEditText.setError(errors.getJSONArray("country").get(0).toString());
                        }
                        if (errors.has("city")) {
                            cityEditText.setError(errors.getJSONArray("city").get(0).toString());
                        }
                        if (errors.has("password")) {
                            passwordEditText.setError(errors.getJSONArray("password").get(0).toString());
                        }
                    } else if (jsonObject.has("Response")) {
                        // This branch runs when there is neither a success status nor an error
                        // map. It shows a Response string as a toast.
                        Toast.makeText(activity, jsonObject.getString("Response"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a key holding the wrong type, ends handling here after
                    // the stack trace is printed. No message is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // The overlay covers the form while the request runs. onFinish hides it again
                // after either success or failure.
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The empty handler still gives the overlay a click listener, so the overlay takes taps meant
     * for the controls under it while a request runs.
     */
    @OnClick(R.id.loading_view) public void onLoadingViewClicked() {

    }

    /**
     * Opens the gallery only when told the permissions were granted. A denial does nothing.
     */
    public void permissionRequested(boolean permissionGranted) {

        if (permissionGranted) {
            Camera.showGallery(activity);
        }
    }

    /**
     * Shows the picked bitmap at once. The path is only sent to the server on the next save.
     */
    public void changePhoto(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.imagePath = path;

        profileImage.setImageBitmap(bitmap);
    }

    /**
     * The dialog preselects the current index. Tapping an entry stores that index, updates the
     * label and closes the dialog. Closing the dialog without a choice leaves payment unchanged.
     */
    @OnClick(R.id.payment_edit_text) public void onPaymentClicked() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.payment_method));
        builder.setSingleChoiceItems(items, payment, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                payment = i;
                paymentEditText.setText(items[i]);
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
