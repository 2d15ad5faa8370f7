/*
 * Shows a user's appointment history, one row per HistoryItemModel, with actions to chat, cancel
 * and rate. onBindViewHolder fills each row from its item, either a doctor visit or an offer, and
 * sets listeners that read holder.mItem when clicked. Cancelling posts a status update, and on
 * success the owning HistoryFragment reloads the history. Rating opens a dialog whose save button
 * sends a review request. Both requests pass failures to APIModel.handleFailure, whose refresh
 * callback repeats the same call. The last dialog created is kept in a field so the review
 * callback can dismiss it.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbetra.API.APIModel;
import com.lorbetra.DataModels.HistoryItemModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.LoginSession;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Fragments.HistoryFragment;
import com.lorbetra.Utilities.GlobalVariables;
import com.lorbetra.Utilities.Utilities;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryItemRecyclerViewAdapter extends RecyclerView.Adapter<HistoryItemRecyclerViewAdapter.ViewHolder> {
    /**
     * Always the most recently created rating dialog. The save button reads this field when
     * clicked, which is the dialog it belongs to as long as only one dialog is open.
     */
    private AlertDialog alertDialog;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<HistoryItemModel> mValues = new ArrayList<>();
    private Activity activity;
    private HistoryFragment historyFragment;

    public HistoryItemRecyclerViewAdapter(Activity activity, HistoryFragment historyFragment, ArrayList<HistoryItemModel> items) {
        mValues = items;
        this.activity = activity;
        this.historyFragment = historyFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Hidden first on every bind, so a recycled row does not keep the button from an earlier
        // item.
        holder.rateBtn.setVisibility(View.GONE);

        // The rate button needs a doctor object, a non-zero doctor id, and a creation time that
        // showRate places in the past.
        if (holder.mItem.getDoctor_name() != null && holder.mItem.getDoctor_id() != 0 && showRate(holder.mItem.getCreated_at())) {
            holder.rateBtn.setVisibility(View.VISIBLE);
        }

        if (holder.mItem.getDoctor_name() != null && holder.mItem.getDoctor_id() != 0) {
            holder.chatBubble.setVisibility(View.VISIBLE);
        } else {
            holder.chatBubble.setVisibility(View.GONE);
        }
        // Items with no doctor object are offers, so the offer image and offer name are shown
        // instead.
        Utilities.downLoadImage(holder.doctorImage, holder.mItem.getDoctor_name() == null ? holder.mItem.getOffer_image() : holder.mItem.getDoctor_name().getImg(), R.drawable.ic_broken_image);
        holder.doctorName.setText(holder.mItem.getDoctor_name() == null ? holder.mItem.getOffer_name() : holder.mItem.getDoctor_name().getName());
        // Uses getSpeciality when it is non-null, even if empty, and only otherwise tries
        // getSpecialties. For example, names A and B give "<specialization label>: A, B", and an
        // empty or missing list leaves the text as "".
        String specialization = "";
        if (holder.mItem.getSpeciality() != null) {
            if (holder.mItem.getSpeciality().size() > 0) {
                specialization = activity.getString(R.string.specialization) + ": ";
            }
            for (int i = 0; i < holder.mItem.getSpeciality().size(); i++) {
                if (i == holder.mItem.getSpeciality().size() - 1) {
                    specialization += holder.mItem.getSpeciality().get(i).getName();
                } else {
                    specialization += holder.mItem.getSpeciality().get(i).getName() + ", ";
                }
            }

        } else if (holder.mItem.getSpecialties() != null) {
            if (holder.mItem.getSpecialties().size() > 0) {
                specialization = activity.getString(R.string.specialization) + ": ";
            }
            for (int i = 0; i < holder.mItem.getSpecialties().size(); i++) {
                if (i == holder.mItem.getSpecialties().size() - 1) {
                    specialization += holder.mItem.getSpecialties().get(i).getName();
                } else {
                    specialization += holder.mItem.getSpecialties().get(i).getName() + ", ";
                }
            }
        }
        holder.doctorSpecialization.setText(specialization);
        // A branch with id 0 counts as no branch, and the text is cleared.
        if (holder.mItem.getBranch() != null && holder.mItem.getBranch().getId() != 0) {
            holder.doctorBranch.setText(activity.getString(R.string.branch) + ": " + holder.mItem.getBranch().getName());
        } else {
            holder.doctorBranch.setText("");
        }
        if (holder.mItem.getType() != null && !holder.mItem.getType().isEmpty()) {
            // A type of "1" shows the AM label. Any other non-empty type shows PM, and a null or
            // empty type shows only the date.
            String amPm = holder.mItem.getType().equals("1") ? activity.getString(R.string.am) : activity.getString(R.string.pm);
            holder.appointmentTime.setText(activity.getString(R.string.appointment_time) + ": " + Utilities.formatAppointmentDate(holder.mItem.getDate()) + " " + amPm);
        } else {
            holder.appointmentTime.setText(activity.getString(R.string.appointment_time) + ": " + Utilities.formatAppointmentDate(holder.mItem.getDate()));

        }

        // This listener only takes effect while the bubble is visible, which requires a non-null
        // doctor object. The chat is opened with the item's user id.
        holder.chatBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", holder.mItem.getUser_id());
                bundle.putString("name", holder.mItem.getDoctor_name().getName());
                ((MainActivity) activity).pushFragment(GlobalVariables.CHAT_FRAGMENT_ID, bundle);
            }
        });

        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("id", holder.mItem.getId());
                // Status 3 is sent both as a request parameter and as the status argument.
                params.put("status", 3);
                updateAppointment(params, 3, holder);
            }
        });

        holder.rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = inflater.inflate(R.layout.dialog_rate, null);
                builder.setView(dialogView);
                RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
                Button saveBtn = dialogView.findViewById(R.id.save_button);
                saveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        float rate = ratingBar.getRating();
                        // The dialog is taken from the field when the button is tapped, not when
                        // the listener is built.
                        addRate(rate, alertDialog, holder.mItem.getDoctor_id());
                    }
                });
                // Kept in the field so the save listener can reach it.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }


    /**
     * Returns true only when createdAt parses with "yyyy-MM-dd HH:mm:ss" and is strictly earlier
     * than now. A parse failure returns false.
     */
    private boolean showRate(String createdAt) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(createdAt);
            // The difference is in milliseconds, so any creation time even one millisecond in the
            // past counts.
            long diff = new Date().getTime() - date.getTime();
            if (diff > 0)
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void updateAppointment(final RequestParams params, int status, final HistoryItemRecyclerViewAdapter.ViewHolder holder) {

        // Only a response with a "status" object whose code is 0 reloads the history and shows the
        // success toast. Other codes, or a body without "status", change nothing, and unparsable
        // JSON is only logged.
        APIModel.postMethod(activity, "/appointment/status/update", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                try {

                    JSONObject jsonObject = new JSONObject(res);

                    if (jsonObject.has("status")) {

                        JSONObject status = jsonObject.getJSONObject("status");
                        if (status.getInt("code") == 0) {
                            historyFragment.getHistory();
                            Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_LONG).show();

                        }

                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                // If APIModel calls onRefresh, the same params, status and holder are sent again
                // through a new updateAppointment call.
                APIModel.handleFailure(activity, statusCode, res, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        updateAppointment(params, status, holder);
                    }
                });
            }
        });

    }

    private void addRate(final float rate, final AlertDialog alertDialog, final int doctorId) {
        // The reviewer id comes from the stored login data.
        int id = LoginSession.getUserData(activity).getId();

        // The rating is concatenated as a float, so 3.5 becomes stars=3.5 and 4 stars becomes
        // stars=4.0.
        APIModel.getMethod(activity, "/review/add?user_id=" + id + "&doctor_id=" + doctorId + "&stars=" + rate, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.has("status")) {
                        JSONObject status = jsonObject.getJSONObject("status");
                        if (status.getInt("code") == 0) {
                            // The dialog stays open unless the response code is 0. The toast shows
                            // the server's "message" text.
                            alertDialog.dismiss();
                            Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                APIModel.handleFailure(activity, statusCode, res, new APIModel.RefreshTokenListener() {
                    @Override
                    public void onRefresh() {
                        // Retries with the same rating, dialog and doctor id.
                        addRate(rate, alertDialog, doctorId);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each row view once, when the row is created. mItem is reassigned on every bind, and
     * the click listeners read it only when clicked.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final CircleImageView doctorImage;
        public final TextView doctorSpecialization;
        public final TextView doctorName;
        public final TextView doctorBranch;
        public final TextView appointmentTime;
        public final Button remindMeBtn;
        public final Button cancelBtn;
        public final Button rateBtn;
        public final FrameLayout chatBubble;
        public HistoryItemModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            doctorImage = view.findViewById(R.id.doctor_img);
            doctorSpecialization = view.findViewById(R.id.doctor_specialization);
            doctorName = view.findViewById(R.id.doctor_name);
            doctorBranch = view.findViewById(R.id.doctor_branch);
            appointmentTime = view.findViewById(R.id.doctor_appointment_time);
            remindMeBtn = view.findViewById(R.id.btn_remind_me);
            cancelBtn = view.findViewById(R.id.btn_cancel);
            rateBtn = view.findViewById(R.id.btn_rate);
            chatBubble = view.findViewById(R.id.chat_bubble);

        }


    }
}
