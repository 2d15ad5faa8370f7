/*
 * Fills a grid of offer cards from a list of OfferModel items. The adapter inflates item_offer
 * rows and hands each position's offer to OfferViewHolder.bind. That method sets the card margins,
 * loads the image, writes the offer number and price, and installs a click handler that opens the
 * offer details screen through MainActivity. All holders share the activity passed in for
 * resources, language lookup and navigation, and it must be a MainActivity for clicks to work.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.OfferModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;

import java.util.ArrayList;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<OfferModel> offers;
    Activity activity;

    public OfferAdapter(Activity activity, ArrayList<OfferModel> offers) {
        this.activity = activity;
        this.offers = offers;
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false);
        return new OfferViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        holder.bind(offers.get(position));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    public class OfferViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_layout)
        CardView viewLayout;
        @BindView(R.id.offer_image)
        ImageView offerImage;
        @BindView(R.id.offer_number_text)
        TextView offerNumberText;
        @BindView(R.id.offer_price_text)
        TextView offerPriceText;
        /**
         * Top and bottom margins in dp for cards after the first two positions; the first two use
         * 24dp on top instead.
         */
        private int topDPs = 8, bottomDPs = 4;

        public OfferViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final OfferModel offer){

            // The cast assumes the RecyclerView uses a GridLayoutManager; another layout manager
            // would give other params and a ClassCastException here.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) viewLayout.getLayoutParams();
            // Both branches set the same margins, 16dp on the sides and bottomDPs below, so the
            // result depends only on position: position 1 gets 24dp on top, and position 5 gets
            // topDPs, 8dp.
            if((getAdapterPosition() % 2 == 0 && ConfigurationFile.getCurrentLanguage(activity).equals("en")) ||
                    (getAdapterPosition() % 2 != 0 && ConfigurationFile.getCurrentLanguage(activity).equals("ar"))){
                if (getAdapterPosition() < 2){
                    params.setMargins(Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, 24),
                            Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, bottomDPs));
                }else {
                    params.setMargins(Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, topDPs),
                            Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, bottomDPs));
                }
            }else {
                if (getAdapterPosition() < 2){
                    params.setMargins(Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, 24),
                            Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, bottomDPs));
                }else {
                    params.setMargins(Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, topDPs),
                            Utilities.convertDPtoInt(activity, 16), Utilities.convertDPtoInt(activity, bottomDPs));
                }
            }
            // Margins are set on every bind, since a recycled card keeps those of its last
            // position; setLayoutParams makes the view lay out again with them.
            viewLayout.setLayoutParams(params);

            Utilities.downLoadImage(offerImage, offer.getImg(), R.drawable.ic_broken_image);
            offerNumberText.setText(activity.getString(R.string.offer_no) + String.valueOf(offer.getId()));
            offerPriceText.setText(String.valueOf(offer.getPrice())+ " " + offer.getCurrency());

            // The listener is replaced on each bind so it captures this offer rather than the one
            // a recycled holder showed before; the offer goes to the details fragment as a
            // Parcelable under the key "offer".
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("offer", offer);
                    ((MainActivity)activity).pushFragment(GlobalVariables.OFFER_DETAILS_FRAGMENT_ID, bundle);
                }
            });
        }
    }
}
