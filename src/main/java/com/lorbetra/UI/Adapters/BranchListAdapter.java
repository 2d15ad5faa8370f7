/*
 * Supplies the rows for a list of BranchModel items, each drawn with the platform single-choice
 * dialog row and showing the branch name. getView delegates to rowview. rowview inflates a row
 * only when no recycled view is passed in, and it caches the row's TextView in a tag holder.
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

import com.lorbetra.DataModels.BranchModel;

import java.util.List;

public class BranchListAdapter extends ArrayAdapter<BranchModel> {
    /**
     * Holds the row's text view so recycled rows can skip findViewById.
     */
    private  class viewHolder{
        TextView txtTitle;
    }

    LayoutInflater flater;

    public BranchListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<BranchModel> objects) {
        super(context, resource, textViewResourceId, objects);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      return rowview(convertView,position);
    }

    private View rowview(View convertView , int position){
        BranchModel rowItem = getItem(position);
        viewHolder holder ;
        View rowview;
        if (convertView == null) {
            holder = new viewHolder();
            flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The platform layout's text1 view carries the label; the else branch reads back the
            // tag set below.
            rowview = flater.inflate(android.R.layout.select_dialog_singlechoice, null, false);
            holder.txtTitle = rowview.findViewById(android.R.id.text1);
            rowview.setTag(holder);
        }else {
            holder = (viewHolder) convertView.getTag();
            rowview = convertView;
        }


        // Styling is reapplied on every call, and setTextSize takes its value in scaled pixels.
        holder.txtTitle.setTextSize(16);
        holder.txtTitle.setTextColor(Color.parseColor("#595959"));
        holder.txtTitle.setText(rowItem.getName());
        return rowview;
    }

}
