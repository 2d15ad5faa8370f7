/*
 * Connects a PayFragment to its inflated layout. The constructor finds each view by id, stores it
 * in the fragment's fields, and attaches click listeners that call the fragment's handlers. unbind
 * undoes all of this. ButterKnife.bind in PayFragment.onCreateView creates the instance, and
 * onDestroyView calls unbind once the fragment's view goes away.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PayFragment_ViewBinding implements Unbinder {
  private PayFragment target;

  /**
   * These five fields keep the views that received click listeners, so that unbind can detach
   * those listeners again. Their names are used as they stand.
   */
  private View view2131231151;

  private View view2131231148;

  private View view2131231182;

  private View view2131231027;

  private View view2131230823;

  @UiThread
  public PayFragment_ViewBinding(final PayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type. The
    // quoted text names the field in that error.
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.doctor_image, "field 'doctorImage'", CircleImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.specializationText = Utils.findRequiredViewAsType(source, R.id.specialization_text, "field 'specializationText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'distanceIcon'", ImageView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.costText = Utils.findRequiredViewAsType(source, R.id.cost_text, "field 'costText'", TextView.class);
    // promo_text is both a field and a click target. It is looked up once, cast for the field, and
    // its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.promo_text, "field 'promoText' and method 'onPromoViewClicked'");
    target.promoText = Utils.castView(view, R.id.promo_text, "field 'promoText'", TextView.class);
    view2131231182 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its posted re-enable has
    // run on the main thread. As a result, a quick double tap, for example on Pay now, calls the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoViewClicked();
      }
    });
    target.paymentText = Utils.findRequiredViewAsType(source, R.id.payment_text, "field 'paymentText'", TextView.class);
    target.remindMeCheckbox = Utils.findRequiredViewAsType(source, R.id.remind_me_checkbox, "field 'remindMeCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    // back_icon, payment_layout and pay_now_button have no fields. They are looked up only to
    // attach their click handlers.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_layout, "method 'onPaymentLayoutClicked'");
    view2131231151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_now_button, "method 'onPayNowButtonClicked'");
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayNowButtonClicked();
      }
    });
  }

  /**
   * A second call throws. The fields are cleared first, then the listeners are detached, so late
   * network callbacks in PayFragment find null views and skip them.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doctorImage = null;
    target.doctorName = null;
    target.specializationText = null;
    target.locationText = null;
    target.distanceIcon = null;
    target.distanceText = null;
    target.rateText = null;
    target.dateText = null;
    target.timeText = null;
    target.costText = null;
    target.promoText = null;
    target.paymentText = null;
    target.remindMeCheckbox = null;
    target.loadingView = null;

    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131231151.setOnClickListener(null);
    view2131231151 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
  }
}
