/*
 * Shows a scrolling list of doctors, one inflated row per DoctorModel, and opens a doctor's
 * details when a row is tapped. onCreateViewHolder inflates item_doctor, and the holder's
 * constructor lets ButterKnife fill its annotated fields. onBindViewHolder then hands the model at
 * that position to the holder's bind, which fills the text, image and visibility and sets the
 * click handler. The activity is shared by every holder: it is read for the saved location and
 * cast to MainActivity for navigation.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.DataModels.DoctorModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {
    /**
     * Used by the holders to read the saved latitude from LoginSession and to push the detail
     * fragment, so it must be a MainActivity.
     */
    Activity activity;
    private ArrayList<DoctorModel> doctors;

    public DoctorAdapter(Activity activity, ArrayList<DoctorModel> doctors) {
        this.activity = activity;
        // The caller's list is stored by reference, not copied, so getItemCount and binding always
        // reflect its current contents.
        this.doctors = doctors;
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctor, parent, false);
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoctorViewHolder holder, int position) {
        holder.bind(doctors.get(position));

    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.doctor_image)
        CircleImageView doctorImage;
        @BindView(R.id.doctor_name)
        TextView doctorName;
        @BindView(R.id.specialization_text)
        TextView specializationText;
        @BindView(R.id.price_text)
        TextView priceText;
        @BindView(R.id.location_text)
        TextView locationText;
        @BindView(R.id.distance_text)
        TextView distanceText;
        @BindView(R.id.distance_icon)
        ImageView distanceIcon;
        @BindView(R.id.rate_text)
        TextView rateText;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields below through the matching binding class. These fields
            // are null until this call returns.
            ButterKnife.bind(this, itemView);
        }

        public void bind(DoctorModel doctor) {
            Utilities.downLoadImage(doctorImage, doctor.getUser().getImg(), R.drawable.ic_broken_image);
            doctorName.setText(doctor.getUser().getName());
            // Joins the speciality names with ", ". For example, names Dentist and Surgery give
            // "Dentist, Surgery", one name gives just that name, and a null or empty list gives
            // "".
            String specializations = "";
            if (doctor.getSpeciality() != null) {
                for (int i = 0; i < doctor.getSpeciality().size(); i++) {
                    specializations += doctor.getSpeciality().get(i).getName();
                    if (i != doctor.getSpeciality().size() - 1)
                        specializations += ", ";
                }
            }
            specializationText.setText(specializations);
            locationText.setText(doctor.getBranch());
            // The price comes only from the first speciality. When the list is null or empty,
            // priceText is cleared, so a reused row drops the price of the doctor it showed before.
            if (doctor.getSpeciality() != null && doctor.getSpeciality().size() > 0) {
                priceText.setText(doctor.getSpeciality().get(0).getPrice() + " " + doctor.getSpeciality().get(0).getCurrency());
            } else {
                priceText.setText("");
            }

            // The distance views are hidden only when a non-empty latitude is saved for the
            // session.
            if (!LoginSession.getLat(activity).equals("")) {
                // The distance is not shown; hide its views.
                distanceIcon.setVisibility(View.GONE);
                distanceText.setVisibility(View.GONE);
            }
            rateText.setText(doctor.getRate());

            // The listener is replaced on every bind and captures this call's doctor, so a
            // recycled row opens the doctor it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The model travels to the detail fragment under the key "doctor". Opening the
                    // detail screen therefore relies on DoctorModel being Parcelable.
                    bundle.putParcelable("doctor", doctor);
                    ((MainActivity) activity).pushFragment(GlobalVariables.DOCTOR_FRAGMENT_ID, bundle);
                }
            });
        }
    }
}
