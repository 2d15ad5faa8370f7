/*
 * Lists doctors by name in single-choice rows built from the platform's select_dialog_singlechoice
 * layout. getView delegates to rowview, which inflates a row only when no recycled view is given
 * and keeps the row's TextView in a holder stored as the view's tag. A recycled row reuses that
 * tag instead of searching for the view again. Every call sets the size, colour and text again, so
 * reused rows show the right doctor.
 */
package com.lorbetra.UI.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbetra.DataModels.DoctorModel;

import java.util.List;

public class DoctorListAdapter extends ArrayAdapter<DoctorModel> {

    /**
     * Fetched from the context the first time a row has to be inflated, then kept for later rows.
     */
    LayoutInflater flater;

    public DoctorListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<DoctorModel> doctors) {
        super(context, resource, textViewResourceId, doctors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    private View rowview(View convertView, int position) {

        DoctorModel rowItem = getItem(position);

        viewHolder holder;
        View rowview = convertView;

        if (rowview == null) {

            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The null parent means the root's layout params come from the list when the row is
            // attached.
            rowview = flater.inflate(android.R.layout.select_dialog_singlechoice, null, false);

            // android.R.id.text1 is the text view inside the platform single-choice row.
            holder.txtTitle = rowview.findViewById(android.R.id.text1);
            rowview.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated, so the cast
            // holds.
            holder = (viewHolder) convertView.getTag();

        }
        holder.txtTitle.setTextSize(16);
        holder.txtTitle.setTextColor(Color.parseColor("#595959"));
        holder.txtTitle.setText(rowItem.getUser().getName());


        return rowview;
    }

    private class viewHolder {
        TextView txtTitle;
    }

}
