/*
 * Connects SignupActivity's fields and click handlers to the views of its layout and releases them
 * later. The one-argument constructor searches from the window's decor view, so the content view
 * must be set before binding. Each lookup throws when the id is absent or the view has another
 * type. Click listeners are debouncing ones, so a rapid second tap is dropped instead of running a
 * handler twice. unbind clears the fields and detaches every listener, and it may run only once.
 */
package com.lorbetra.UI.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners; country_code_tv, next_button
   * and tv_login have no field in the activity and are held only here.
   */
  private View countryCodeRef;

  private View loadingViewRef;

  private View countryCodeTvRef;

  private View nextButtonRef;

  private View tvLoginRef;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    View view;
    // country_code and country_code_tv both lead to onCountryCodeClicked.
    view = Utils.findRequiredView(source, R.id.country_code, "field 'countryCode' and method 'onCountryCodeClicked'");
    target.countryCode = Utils.castView(view, R.id.country_code, "field 'countryCode'", TextView.class);
    countryCodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryCodeClicked();
      }
    });
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.male_radio_button, "field 'maleRadioButton'", RadioButton.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.female_radio_button, "field 'femaleRadioButton'", RadioButton.class);
    target.ageEditText = Utils.findRequiredViewAsType(source, R.id.age_edit_text, "field 'ageEditText'", EditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.country_edit_text, "field 'countryEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'cityEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    // The loading view is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    loadingViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_code_tv, "method 'onCountryCodeClicked'");
    countryCodeTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "method 'onNextButtonClicked'");
    nextButtonRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onLoginTextClicked'");
    tvLoginRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginTextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of touching cleared fields.
    this.target = null;

    target.countryCode = null;
    target.mobileEditText = null;
    target.emailEditText = null;
    target.nameEditText = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.ageEditText = null;
    target.countryEditText = null;
    target.cityEditText = null;
    target.passwordEditText = null;
    target.loadingView = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping it
    // alive.
    countryCodeRef.setOnClickListener(null);
    countryCodeRef = null;
    loadingViewRef.setOnClickListener(null);
    loadingViewRef = null;
    countryCodeTvRef.setOnClickListener(null);
    countryCodeTvRef = null;
    nextButtonRef.setOnClickListener(null);
    nextButtonRef = null;
    tvLoginRef.setOnClickListener(null);
    tvLoginRef = null;
  }
}
