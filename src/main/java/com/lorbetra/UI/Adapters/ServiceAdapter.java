/*
 * Lists services as tiles. The adapter inflates item_service rows, and ServiceViewHolder.bind
 * squares the image, loads it and sets the title. It also installs a click handler that pushes the
 * service details fragment on the MainActivity given at construction. Any other Activity type
 * would fail on the first click.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.ServiceModel;
import com.lorbetra.R;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    /**
     * Held by reference; its size is the item count, and positions index straight into it.
     */
    private ArrayList<ServiceModel> services;
    Activity activity;

    public ServiceAdapter(Activity activity, ArrayList<ServiceModel> services) {
        this.activity = activity;
        this.services = services;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.bind(services.get(position));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_layout)
        ConstraintLayout viewLayout;
        @BindView(R.id.service_image)
        ImageView serviceImage;
        @BindView(R.id.service_title)
        TextView serviceTitle;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ServiceModel service) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) serviceImage.getLayoutParams();
            // Copying width into height gives a square only for a fixed pixel width, for example
            // 120px wide gives 120px tall; MATCH_PARENT, WRAP_CONTENT or 0 would be copied as
            // those same codes.
            layoutParams.height = layoutParams.width;
            serviceImage.setLayoutParams(layoutParams);

            Utilities.downLoadImage(serviceImage, service.getImage(), R.drawable.ic_broken_image);
            serviceTitle.setText(service.getName());

            // Set anew on each bind so the click captures this service and not the one a recycled
            // holder showed; the service travels as a Parcelable under the key "service".
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("service", service);
                    ((MainActivity)activity).pushFragment(GlobalVariables.SERVICE_DETAILS_FRAGMENT_ID, bundle);
                }
            });
        }
    }
}
