/*
 * Lists countries in a RecyclerView, with each row showing an image loaded from the model and the
 * country's code. Tapping a row records its position in selectedIndex. When the host activity is a
 * SignupActivity, the tap also passes the chosen CountryModel to setSelectedCode.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.CountryModel;
import com.lorbetra.R;
import com.lorbetra.UI.Activities.SignupActivity;
import com.lorbetra.Utilities.Utilities;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {
    Activity activity;
    private ArrayList<CountryModel> countries;
    /**
     * Public so callers can read the last tapped position; it stays 0 until a row is tapped.
     */
    public int selectedIndex = 0;
    public CountryCodeAdapter(Activity activity, ArrayList<CountryModel> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country_code, parent, false);
        return new CountryCodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position) {
        holder.bind(countries.get(position));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.country_image)
        ImageView countryImage;
        @BindView(R.id.country_code)
        TextView countryCode;
        public CountryCodeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(final CountryModel country) {
            Utilities.downLoadImage(countryImage, country.getImage());
            countryCode.setText(country.getCode());
            // Set on every bind so a recycled row reports the country now bound to it, not one
            // from an earlier position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the tap lands
                    // while the item is being removed or a data change is pending, so
                    // selectedIndex can become -1.
                    selectedIndex = getAdapterPosition();
                    // In any other host activity, the tap only updates selectedIndex.
                    if(activity instanceof SignupActivity)
                        ((SignupActivity)activity).setSelectedCode(country);
                }
            });
        }
    }
}
