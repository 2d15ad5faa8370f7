/*
 * Fills the profile screen on each view creation from the user stored in LoginSession, with no
 * network request. The payment line shows visa only when the payment id equals "2"; any other
 * value, null included, shows cash. Two buttons push the edit-profile screen through MainActivity.
 * The photo button adds an "edit_photo" flag set to true, while the edit button passes a null
 * bundle.
 */
package com.lorbetra.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetra.DataModels.UserDataModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;

/**
 * Shows the stored user. Edit opens the edit screen; change photo opens it with the photo picker.
 */
public class ProfileFragment extends Fragment {

    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        activity = getActivity();

        // Read again on each onCreateView, so coming back from the edit screen shows whatever is
        // stored at that time.
        UserDataModel user = LoginSession.getUserData(activity);
        Utilities.downLoadImage(view.findViewById(R.id.profile_image), user.getImg(), R.drawable.ic_broken_image);
        ((TextView) view.findViewById(R.id.name_text)).setText(user.getName());
        ((TextView) view.findViewById(R.id.mobile_text)).setText(user.getNumber());
        ((TextView) view.findViewById(R.id.email_text)).setText(user.getEmail());
        ((TextView) view.findViewById(R.id.age_text)).setText(user.getAge());
        ((TextView) view.findViewById(R.id.address_text)).setText(user.getCity() + ", " + user.getCountry());
        ((TextView) view.findViewById(R.id.payment_text)).setText("2".equals(user.getPayment_id()) ? R.string.visa : R.string.cash);

        // The host activity must be a MainActivity for this cast to succeed when the button is
        // tapped.
        view.findViewById(R.id.edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).pushFragment(GlobalVariables.EDIT_PROFILE_FRAGMENT_ID, null);
            }
        });
        view.findViewById(R.id.change_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This flag is the only difference from the edit button's call to pushFragment.
                bundle.putBoolean("edit_photo", true);
                ((MainActivity) activity).pushFragment(GlobalVariables.EDIT_PROFILE_FRAGMENT_ID, bundle);
            }
        });
        return view;
    }
}
