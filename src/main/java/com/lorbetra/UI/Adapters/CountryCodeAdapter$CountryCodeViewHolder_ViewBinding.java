/*
 * Wires a CountryCodeViewHolder to its item layout by storing the country image and code text
 * views in the holder's fields. It throws if either id is missing or has another type. unbind
 * nulls both fields and throws if called a second time.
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

public class CountryCodeAdapter$CountryCodeViewHolder_ViewBinding implements Unbinder {
  private CountryCodeAdapter.CountryCodeViewHolder target;

  @UiThread
  public CountryCodeAdapter$CountryCodeViewHolder_ViewBinding(CountryCodeAdapter.CountryCodeViewHolder target,
      View source) {
    this.target = target;

    target.countryImage = Utils.findRequiredViewAsType(source, R.id.country_image, "field 'countryImage'", ImageView.class);
    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeAdapter.CountryCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.countryImage = null;
    target.countryCode = null;
  }
}
