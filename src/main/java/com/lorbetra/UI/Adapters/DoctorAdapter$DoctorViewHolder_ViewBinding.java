/*
 * Binds the views of one doctor row to the matching fields of a DoctorAdapter.DoctorViewHolder,
 * and clears those fields again when unbinding. The constructor looks up each id in the inflated
 * row, checks its type, and stores it on the holder. unbind releases the holder and nulls every
 * field it set. Call unbind at most once: a second call throws.
 */
package com.lorbetra.UI.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbetra.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorAdapter$DoctorViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder being filled. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private DoctorAdapter.DoctorViewHolder target;

  @UiThread
  public DoctorAdapter$DoctorViewHolder_ViewBinding(DoctorAdapter.DoctorViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class. The quoted field name is only used in that error message, so a layout change
    // fails right here, not later in bind.
    target.doctorImage = Utils.findRequiredViewAsType(source, R.id.doctor_image, "field 'doctorImage'", CircleImageView.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctor_name, "field 'doctorName'", TextView.class);
    target.specializationText = Utils.findRequiredViewAsType(source, R.id.specialization_text, "field 'specializationText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.distanceText = Utils.findRequiredViewAsType(source, R.id.distance_text, "field 'distanceText'", TextView.class);
    target.distanceIcon = Utils.findRequiredViewAsType(source, R.id.distance_icon, "field 'distanceIcon'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorAdapter.DoctorViewHolder target = this.target;
    // A second unbind fails here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the holder even if a later assignment fails.
    this.target = null;

    target.doctorImage = null;
    target.doctorName = null;
    target.specializationText = null;
    target.priceText = null;
    target.locationText = null;
    target.distanceText = null;
    target.distanceIcon = null;
    target.rateText = null;
  }
}
