/*
 * Shows a contact screen. Phone, email and address come from stored session data, website and
 * WhatsApp are fixed strings, and tapping any of these rows opens the matching external action
 * through IntentClass. Submit checks that three fields are filled, posts them to "/contactus"
 * through APIModel with a loading overlay shown during the request, clears the fields on success
 * and passes failures to APIModel.handleFailure. ButterKnife binds the overlay and the back
 * button, and initView looks up the other views by hand, so it must run after bind and after
 * activity is set.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbetra.API.APIModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.Utilities.IntentClass;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ContactUsFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. The bound
     * loadingView becomes null after that.
     */
    Unbinder unbinder;
    private Activity activity;
    @BindView(R.id.loading_view)
    FrameLayout loadingView;


    private EditText edName, edEmail, edMessage;
    private Button btnSubmit;
    private TextView phoneTxt, emailTxt, webTxt, whatsappTxt, addressTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // activity must be set before initView, which uses it for string resources and session
        // reads.
        activity = getActivity();
        // The overlay starts hidden and is shown only while a submit request runs.
        loadingView.setVisibility(View.GONE);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        activity.onBackPressed();
    }

    /**
     * The empty handler makes the overlay clickable, so while it is visible it takes taps instead
     * of the controls beneath it.
     */
    @OnClick(R.id.loading_view)
    public void onLoadingViewClicked() {
    }

    private void initView(View view) {
        edName = view.findViewById(R.id.edName);
        edEmail = view.findViewById(R.id.edEmail);
        edMessage = view.findViewById(R.id.edMessage);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        phoneTxt = view.findViewById(R.id.phoneTxt);
        emailTxt = view.findViewById(R.id.emailTxt);
        webTxt = view.findViewById(R.id.WebTxt);
        whatsappTxt = view.findViewById(R.id.whatsappTxt);
        addressTxt = view.findViewById(R.id.addressTxt);


        // The session data is read again for each row, and each value is prefixed with its
        // localized label, for example "Email: " followed by the stored email.
        phoneTxt.setText(activity.getString(R.string.phone_number) + ": " + LoginSession.getSocialMediaData(activity).getPhone());
        emailTxt.setText(activity.getString(R.string.email) + ": " + LoginSession.getSocialMediaData(activity).getEmail());
        addressTxt.setText(activity.getString(R.string.address) + ": " + LoginSession.getSocialMediaData(activity).getAddress());
        webTxt.setText(activity.getString(R.string.website) + ": " + "www.contact-site.example");
        whatsappTxt.setText(activity.getString(R.string.whatsapp) + ": " + "00966512345678");

        // These handlers read the session again at click time, so they use the value stored then,
        // not necessarily the text shown.
        phoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goTodialPhoneNumber(activity,
                        LoginSession.getSocialMediaData(activity).getPhone());
            }
        });

        emailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToEmail(activity,
                        LoginSession.getSocialMediaData(activity).getEmail(),
                        "");
            }
        });

        webTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToLink(activity,
                        "www.contact-site.example");
            }
        });
        whatsappTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goTowhatsApp(activity,
                        "+966512345678",
                        "");
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an exactly empty string is rejected. A field holding only spaces passes and
                // is sent.
                if (edName.getText().toString().equals("") || edEmail.getText().toString().equals("")
                        || edMessage.getText().toString().equals("")) {
                    Toast.makeText(activity, R.string.fill_data, Toast.LENGTH_SHORT).show();
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("name", edName.getText().toString());
                    requestParams.put("email", edEmail.getText().toString());
                    requestParams.put("message", edMessage.getText().toString());
                    // The three fields are sent as form parameters. The handler callbacks run the
                    // overlay and the result handling.
                    APIModel.postMethod(activity, "/contactus", requestParams, new TextHttpResponseHandler() {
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
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // Any success callback counts as sent; the response body is not read
                            // before the fields are cleared.
                            try {

                                Toast.makeText(activity, activity.getString(R.string.done), Toast.LENGTH_SHORT).show();
                                edEmail.setText("");
                                edMessage.setText("");
                                edName.setText("");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // The refresh callback is empty, so after a token refresh nothing is
                            // resent and the user has to submit again.
                            APIModel.handleFailure(activity, statusCode, responseString, new APIModel.RefreshTokenListener() {
                                @Override
                                public void onRefresh() {

                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
