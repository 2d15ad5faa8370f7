/*
 * Connects EditProfileFragment to its inflated layout. The constructor looks up each view, stores
 * it in the matching fragment field, and attaches click listeners that forward to the fragment's
 * handler methods. unbind undoes all of this. It can run only once for each binding object, and a
 * second call throws IllegalStateException. The five View fields hold the views that got
 * listeners, so unbind can detach those listeners later.
 */
package com.lorbetra.UI.Fragments;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call uses this null to detect the repeat.
   */
  private EditProfileFragment target;

  /**
   * This field and the four below keep the views that got listeners, and they are used only so
   * that unbind can remove those listeners.
   */
  private View view2131230860;

  private View view2131231149;

  private View view2131231214;

  private View view2131231027;

  private View view2131230823;

  /**
   * Each lookup fails with an exception that names the field or method when the view is missing
   * from the layout or has the wrong type. So a layout change that drops one of these views stops
   * binding at once instead of leaving a null field.
   */
  @UiThread
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.numberEditText = Utils.findRequiredViewAsType(source, R.id.number_edit_text, "field 'numberEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.ageEditText = Utils.findRequiredViewAsType(source, R.id.age_edit_text, "field 'ageEditText'", EditText.class);
    target.countryEditText = Utils.findRequiredViewAsType(source, R.id.country_edit_text, "field 'countryEditText'", EditText.class);
    target.cityEditText = Utils.findRequiredViewAsType(source, R.id.city_edit_text, "field 'cityEditText'", EditText.class);
    target.maleRadioButton = Utils.findRequiredViewAsType(source, R.id.male_radio_button, "field 'maleRadioButton'", RadioButton.class);
    target.femaleRadioButton = Utils.findRequiredViewAsType(source, R.id.female_radio_button, "field 'femaleRadioButton'", RadioButton.class);
    // payment_edit_text is both a field and a click target. It is found once, cast for the field,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.payment_edit_text, "field 'paymentEditText' and method 'onPaymentClicked'");
    target.paymentEditText = Utils.castView(view, R.id.payment_edit_text, "field 'paymentEditText'", TextView.class);
    view2131231149 = view;
    // The debouncing listener ignores a further click until the main thread has handled the first
    // one. This keeps a quick double tap from opening two dialogs or sending two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentClicked();
      }
    });
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password_edit_text, "field 'newPasswordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    // back_icon, change_photo and save_button are only click targets. No fragment field receives
    // them.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_photo, "method 'onChangePhotoClicked'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    view2131231214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
  }

  /**
   * Clears target first, then sets every fragment field to null so the fragment's null checks see
   * that the screen is gone. It then removes each listener so the views no longer lead back to the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.numberEditText = null;
    target.nameEditText = null;
    target.mobileEditText = null;
    target.countryCode = null;
    target.emailEditText = null;
    target.ageEditText = null;
    target.countryEditText = null;
    target.cityEditText = null;
    target.maleRadioButton = null;
    target.femaleRadioButton = null;
    target.paymentEditText = null;
    target.passwordEditText = null;
    target.newPasswordEditText = null;
    target.loadingView = null;

    view2131231149.setOnClickListener(null);
    view2131231149 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131231214.setOnClickListener(null);
    view2131231214 = null;
  }
}
