/*
 * Connects an OfferAdapter.OfferViewHolder to the four views of its offer row. The constructor
 * finds each view by id in the row view and stores it in the holder, and unbind clears those
 * fields again, once only.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbetra.R;

public class OfferAdapter$OfferViewHolder_ViewBinding implements Unbinder {
  private OfferAdapter.OfferViewHolder target;

  @UiThread
  public OfferAdapter$OfferViewHolder_ViewBinding(OfferAdapter.OfferViewHolder target,
      View source) {
    this.target = target;

    // A lookup fails, naming the field, if the id is missing or the view has another type, so the
    // row layout must hold all four.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", CardView.class);
    target.offerImage = Utils.findRequiredViewAsType(source, R.id.offer_image, "field 'offerImage'", ImageView.class);
    target.offerNumberText = Utils.findRequiredViewAsType(source, R.id.offer_number_text, "field 'offerNumberText'", TextView.class);
    target.offerPriceText = Utils.findRequiredViewAsType(source, R.id.offer_price_text, "field 'offerPriceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferAdapter.OfferViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a second unbind throws above.
    this.target = null;

    target.viewLayout = null;
    target.offerImage = null;
    target.offerNumberText = null;
    target.offerPriceText = null;
  }
}
