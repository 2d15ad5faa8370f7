/*
 * Signs the user in with a mobile number and password, or through Facebook or Google, and on
 * success stores the returned user data and opens MainActivity. Each path builds a RequestParams
 * set and posts it with APIModel.postMethod: the form goes to /user/login and both social profiles
 * go to /loginsocial, always with the current language code as the lang query parameter. The
 * handlers read replies the same way: a status.code of 0 means success and the Response object is
 * parsed into UserDataModel, while any other code shows the server's message in a toast.
 * loadingView is shown while a request or sign-in flow runs. Google sign-in is set up once in
 * onCreate, Facebook again on every onResume, and onActivityResult routes results to both.
 */
package com.lorbetra.UI.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.IntentClass;
import com.lorbetra.Utilities.Utilities;
import com.lorbetra.Utilities.Validations;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.mobile_edit_text)
    EditText mobileEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.facebook_login_button)
    LoginButton facebookLoginButton;
    @BindView(R.id.google_sign_in_button)
    SignInButton googleSignInButton;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;
    @BindView(R.id.next_button)
    Button nextButton;
    @BindView(R.id.signup_text)
    TextView signupText;
    /**
     * Same object as this, kept so the anonymous HTTP and Facebook callbacks can pass the activity
     * as a Context.
     */
    private Activity activity;
    /**
     * Replaced with a new instance each time initFacebookSignIn runs from onResume;
     * onActivityResult passes every result to it.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set when the Google intent is launched and cleared when the result with request code 1003
     * arrives, so taps in between do not start a second sign-in intent.
     */
    private boolean inGoogleLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        activity = this;

        // Passes the saved language back to ConfigurationFile; the same value then decides the
        // text alignment below.
        ConfigurationFile.setCurrentLanguage(LoginActivity.this, ConfigurationFile.getCurrentLanguage(this));
        loadingView.setVisibility(View.GONE);
        // Only the code "ar" right-aligns the mobile and password fields; every other language
        // code left-aligns them.
        if (ConfigurationFile.getCurrentLanguage(activity).equals("ar")) {
            mobileEditText.setGravity(Gravity.RIGHT);
            passwordEditText.setGravity(Gravity.RIGHT);
        } else {
            mobileEditText.setGravity(Gravity.LEFT);
            passwordEditText.setGravity(Gravity.LEFT);
        }
        getHashKey();
        // Google needs its client only once, so it is built here; Facebook setup is left to
        // onResume.
        initGoogleSignIn();
    }

    /**
     * For each signing certificate of this package, hashes its bytes with the "SHA" MessageDigest
     * and logs the Base64 result; nothing is returned or stored. With Base64.DEFAULT the logged
     * string ends in a line break. If the package lookup or the algorithm fails, the catch leaves
     * nothing logged.
     */
    private void getHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("LorbeTra KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    /**
     * Creates a fresh CallbackManager, asks for the public_profile and email read permissions, and
     * registers a callback on facebookLoginButton. Only onSuccess continues, by fetching the
     * profile; cancel and error are just logged.
     */
    private void initFacebookSignIn() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email"));
        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getUserProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("Facebook login :: ", "Cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("Facebook login :: ", "Error = " + exception.toString());
            }
        });

        // Logs out any current Facebook session so the next tap runs the login flow again and
        // delivers a new LoginResult to onSuccess.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
    }

    private void initGoogleSignIn() {
        // requestEmail is what makes account.getEmail return a value in handleSignInResult.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Requests the Graph "me" profile for the token asynchronously, then in the callback maps id,
     * name, email and picture URL into the params for facebookSignIn with social_type "facebook".
     */
    private void getUserProfile(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            final RequestParams params = new RequestParams();
                            // Each getString throws JSONException if its key is absent, for
                            // example when no email comes back; the catch only prints it, so no
                            // server request is sent.
                            params.put("social_id", object.getString("id"));
                            params.put("social_type", "facebook");
                            params.put("name", object.getString("name"));
                            params.put("email", object.getString("email"));
                            // The picture URL is nested as picture.data.url in the Graph reply.
                            String profilePic = object.getJSONObject("picture").getJSONObject("data").getString("url");
                            params.put("img", profilePic);
                            facebookSignIn(params, object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The fields parameter selects which profile fields come back, with the picture asked at
        // 200 px wide; it must be set before executeAsync.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * getResult(ApiException.class) throws when Google sign-in failed, so the catch logs the
     * status code and nothing is posted. On success the account fields are mapped into the params
     * for googleSignIn with social_type "google".
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, send the account to the server.
            final RequestParams params = new RequestParams();
            params.put("social_id", account.getId());
            params.put("social_type", "google");
            params.put("name", account.getDisplayName());
            params.put("email", account.getEmail());
            params.put("img", account.getPhotoUrl());
            googleSignIn(params, account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Google signin :: ", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Checks both fields and sets an error on each failing one instead of stopping at the first,
     * so an empty mobile and an empty password both show field_required. The mobile format is
     * checked only when the field is not empty.
     */
    @OnClick(R.id.next_button)
    public void onNextButtonClicked() {
        Utilities.hideKeyboard(activity);
        String mobile = mobileEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        boolean canLogin = true;

        if (mobile.isEmpty()) {
            mobileEditText.setError(getString(R.string.field_required));
            canLogin = false;
        } else if (!Validations.isValidMobile(mobile)) {
            mobileEditText.setError(getString(R.string.invalid_mobile));
            canLogin = false;
        }

        if (password.isEmpty()) {
            passwordEditText.setError(getString(R.string.field_required));
            canLogin = false;
        }

        // The request carries the number and password plus device id, device type and the Firebase
        // token.
        if (canLogin) {
            RequestParams params = new RequestParams();
            params.put("number", mobile);
            params.put("password", password);
            params.put("device_id", Utilities.getDeviceId(activity));
            params.put("device_type", APIModel.device_type);
            params.put("device_token", FirebaseInstanceId.getInstance().getToken());
            login(params);
        }
    }

    /**
     * Posts the credentials to /user/login with the language as query, e.g. "/user/login?lang=ar".
     * onStart shows the loading view and onFinish hides it again whatever the outcome.
     */
    private void login(final RequestParams params) {
        String url = "/user/login" + "?lang=" + ConfigurationFile.getCurrentLanguage(activity);
        APIModel.postMethod(activity, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures go to APIModel.handleFailure; when it calls onRefresh, the same params
                // are sent again by calling login recursively.
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        login(params);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONObject jsonRootObject = new JSONObject(res);
                    // Reads status.code from the reply; 0 is success and any other value shows the
                    // top-level message.
                    int code = jsonRootObject.getJSONObject("status").getInt("code");
                    if (code == 0) {
                        Type type = new TypeToken<UserDataModel>() {
                        }.getType();
                        // The Response object is turned back into a string so Gson can map it onto
                        // UserDataModel.
                        UserDataModel userData = new Gson().fromJson(jsonRootObject.getJSONObject("Response").toString(), type);
                        LoginSession.setUserData(activity, userData, "", "");

                        // Once the session data is saved, IntentClass.goToActivityAndClear moves
                        // on to MainActivity.
                        IntentClass.goToActivityAndClear(activity, MainActivity.class, null);
                    } else {
                        Toast.makeText(activity, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.connection_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a Facebook profile to /loginsocial and handles the reply like login, with three
     * differences: next_button is disabled while the request runs, a reply without a status key
     * shows its message, and JSON errors are only printed with no toast. object is used only to
     * repeat the call on refresh.
     */
    public void facebookSignIn(final RequestParams params, final JSONObject object) {
        String url = "/loginsocial" + "?lang=" + ConfigurationFile.getCurrentLanguage(activity);
        APIModel.postMethod(activity, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh path repeats the call with the same params and profile.
                        facebookSignIn(params, object);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONObject jsonRootObject = new JSONObject(res);
                    // If there is no status key, the top-level message is shown; if that key is
                    // missing too, getString throws and the catch prints it.
                    if (jsonRootObject.has("status")) {
                        int code = jsonRootObject.getJSONObject("status").getInt("code");
                        if (code == 0) {
                            Type type = new TypeToken<UserDataModel>() {
                            }.getType();
                            UserDataModel userData = new Gson().fromJson(jsonRootObject.getJSONObject("Response").toString(), type);
                            LoginSession.setUserData(activity, userData, "", "");

                            IntentClass.goToActivityAndClear(activity, MainActivity.class, null);
                        } else {
                            Toast.makeText(activity, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Disabling next_button keeps a password login from starting while the social
                // request is in flight; onFinish enables it again.
                nextButton.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                nextButton.setEnabled(true);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts a Google profile to /loginsocial, in the same way as facebookSignIn; here a reply
     * without a status key throws JSONException, which is only printed.
     */
    public void googleSignIn(final RequestParams params, final GoogleSignInAccount account) {
        String url = "/loginsocial" + "?lang=" + ConfigurationFile.getCurrentLanguage(activity);
        APIModel.postMethod(activity, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // On refresh, the same params and account are sent again.
                        googleSignIn(params, account);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    JSONObject jsonRootObject = new JSONObject(res);
                    // status.code 0 means the social login succeeded.
                    int code = jsonRootObject.getJSONObject("status").getInt("code");
                    if (code == 0) {
                        Type type = new TypeToken<UserDataModel>() {
                        }.getType();
                        UserDataModel userData = new Gson().fromJson(jsonRootObject.getJSONObject("Response").toString(), type);
                        LoginSession.setUserData(activity, userData, "", "");

                        IntentClass.goToActivityAndClear(activity, MainActivity.class, null);
                    } else {
                        Toast.makeText(activity, jsonRootObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // next_button stays disabled from onStart until onFinish.
                nextButton.setEnabled(false);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                nextButton.setEnabled(true);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * facebook_button forwards its tap to facebookLoginButton with performClick, which starts the
     * flow registered in initFacebookSignIn; the loading view stays until onActivityResult hides
     * it.
     */
    @OnClick(R.id.facebook_button)
    public void onFacebookButtonClicked() {
        loadingView.setVisibility(View.VISIBLE);
        facebookLoginButton.performClick();
    }

    /**
     * The loading view is shown even when a launch is already pending; the inGoogleLogin guard
     * keeps a second intent from starting. 1003 is the request code that onActivityResult matches.
     */
    @OnClick(R.id.google_button)
    public void onGoogleButtonClicked() {
        loadingView.setVisibility(View.VISIBLE);
        if (!inGoogleLogin) {
            inGoogleLogin = true;
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 1003);
        }
    }

    @OnClick(R.id.signup_text)
    public void onSignUpClicked() {
        // Opens SignupActivity through IntentClass.goToActivity, with no extras.
        IntentClass.goToActivity(activity, SignupActivity.class, null);
    }

    /**
     * Hides the loading view for any result, then passes every result to Facebook's
     * callbackManager before the Google check. Request code 1003 clears inGoogleLogin and turns
     * the returned intent into a Task for handleSignInResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        loadingView.setVisibility(View.GONE);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result of the Google sign-in intent
        if (requestCode == 1003) {
            inGoogleLogin = false;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs Facebook setup each time the activity returns to the foreground, which replaces
        // callbackManager and logs out any current Facebook token.
        initFacebookSignIn();
    }

    /**
     * No action; the click listener bound to it means taps on loadingView are consumed by it.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }
}
