/*
 * Connects LoginActivity's view fields and click methods to views found under a root view, and
 * undoes that in unbind. Seven fields are assigned, and five views get a DebouncingOnClickListener
 * that calls the matching method on the activity; facebook_button and google_button are found only
 * to attach listeners. Each clickable view is also kept in a field so unbind can remove its
 * listener. Required lookups fail with the quoted description if a view id is missing or has the
 * wrong type.
 */
package com.lorbetra.UI.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings have been cleared.
   */
  private LoginActivity target;

  /**
   * These fields hold the clickable views so unbind can remove their listeners later.
   */
  private View view2131231027;

  private View view2131231118;

  private View view2131231250;

  private View view2131230956;

  private View view2131230979;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; a missing view or wrong class fails with
    // the field description shown.
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'facebookLoginButton'", LoginButton.class);
    target.googleSignInButton = Utils.findRequiredViewAsType(source, R.id.google_sign_in_button, "field 'googleSignInButton'", SignInButton.class);
    // loading_view is both a field and a click target, so it is looked up once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    // DebouncingOnClickListener filters quick repeat clicks before calling doClick, which forwards
    // to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_text, "field 'signupText' and method 'onSignUpClicked'");
    target.signupText = Utils.castView(view, R.id.signup_text, "field 'signupText'", TextView.class);
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClicked();
      }
    });
    // facebook_button has no field in the activity, only a click method, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'onFacebookButtonClicked'");
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookButtonClicked();
      }
    });
    // google_button is handled the same way, bound to onGoogleButtonClicked alone.
    view = Utils.findRequiredView(source, R.id.google_button, "method 'onGoogleButtonClicked'");
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleButtonClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. Otherwise it nulls
   * the activity's seven view fields and detaches every listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEditText = null;
    target.passwordEditText = null;
    target.facebookLoginButton = null;
    target.googleSignInButton = null;
    target.loadingView = null;
    target.nextButton = null;
    target.signupText = null;

    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131231118.setOnClickListener(null);
    view2131231118 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
  }
}
