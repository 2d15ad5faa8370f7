/*
 * Connects OfferDetailsFragment's bound fields and click handlers to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each id in source, casts it to the
 * field's type and stores it on target; the six clickable views are also kept here so unbind can
 * remove their listeners. unbind works once: it clears target first, so a second call throws.
 */
package com.lorbetra.UI.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbetra.R;
import com.lorbetra.Utilities.VerticalTextView;

public class OfferDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled in; null once unbind has run.
   */
  private OfferDetailsFragment target;

  /**
   * Holds the date field so unbind can remove its click listener.
   */
  private View view2131230899;

  /**
   * Holds the booking panel for the same reason.
   */
  private View view2131230975;

  /**
   * Holds the loading overlay for the same reason.
   */
  private View view2131231027;

  /**
   * Holds the back icon, which has a listener but no field on the fragment.
   */
  private View view2131230823;

  /**
   * Holds the get-offer button, listener only.
   */
  private View view2131230974;

  /**
   * Holds the order-now button, listener only.
   */
  private View view2131231134;

  @UiThread
  public OfferDetailsFragment_ViewBinding(final OfferDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The description string is the text the library puts in its error when the id is missing or
    // the view has another type.
    target.offerTitle = Utils.findRequiredViewAsType(source, R.id.offer_title, "field 'offerTitle'", TextView.class);
    target.offerImage = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'offerImage'", ImageView.class);
    target.offerPriceText = Utils.findRequiredViewAsType(source, R.id.offer_price_text, "field 'offerPriceText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
    target.verticalTextView = Utils.findRequiredViewAsType(source, R.id.vertical_text_view, "field 'verticalTextView'", VerticalTextView.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descriptionLayout'", LinearLayout.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobile_edit_text, "field 'mobileEditText'", EditText.class);
    // For views that are both a field and a click target, one lookup is cast and stored, and the
    // same View object then gets the listener.
    view = Utils.findRequiredView(source, R.id.date_edit_text, "field 'dateEditText' and method 'onDateClicked'");
    target.dateEditText = Utils.castView(view, R.id.date_edit_text, "field 'dateEditText'", TextView.class);
    view2131230899 = view;
    // The debouncing listener ignores further taps until the main thread has run again, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_offer_layout, "field 'getOfferLayout' and method 'onGetOfferLayoutClicked'");
    target.getOfferLayout = Utils.castView(view, R.id.get_offer_layout, "field 'getOfferLayout'", FrameLayout.class);
    view2131230975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetOfferLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onLoadingViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", FrameLayout.class);
    view2131231027 = view;
    // This listener is what makes the overlay swallow taps while it is visible.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadingViewClicked();
      }
    });
    // These three ids are looked up only to attach a listener; nothing is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_offer_button, "method 'onGetOfferClicked'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetOfferClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_now_button, "method 'onOrderNowButtonClicked'");
    view2131231134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderNowButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferDetailsFragment target = this.target;
    // A second unbind fails here, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's late callbacks detect an unbound view by a null
    // check.
    target.offerTitle = null;
    target.offerImage = null;
    target.offerPriceText = null;
    target.descriptionText = null;
    target.verticalTextView = null;
    target.descriptionLayout = null;
    target.nameEditText = null;
    target.mobileEditText = null;
    target.dateEditText = null;
    target.getOfferLayout = null;
    target.loadingView = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable.
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131231134.setOnClickListener(null);
    view2131231134 = null;
  }
}
