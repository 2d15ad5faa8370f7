/*
 * Supplies single-choice rows for a list of ServiceModel items. getView delegates to rowview,
 * which inflates the platform select_dialog_singlechoice row or reuses the one given, and shows
 * the service name in grey 16sp text.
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

import com.lorbetra.DataModels.ServiceModel;

import java.util.List;

public class SpecialistListAdapter extends ArrayAdapter<ServiceModel> {

	public SpecialistListAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<ServiceModel> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return rowview(convertView, position);
	}

	private class viewHolder {
		TextView txtTitle;
	}

	LayoutInflater flater;

	private View rowview(View view, int position) {
		ServiceModel rowItem = getItem(position);

		viewHolder holder;
		// A fresh row stores its holder as the view tag and a reused row reads it back, so text1
		// is looked up only once per row.
		if (view == null) {
			holder = new viewHolder();
			flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = flater.inflate(android.R.layout.select_dialog_singlechoice, null, false);
			holder.txtTitle = view.findViewById(android.R.id.text1);
			view.setTag(holder);
		} else {
			holder = (viewHolder) view.getTag();
		}

		// Size and colour are set on every call, reused rows included.
		holder.txtTitle.setTextSize(16f);
		holder.txtTitle.setTextColor(Color.parseColor("#595959"));
		holder.txtTitle.setText(rowItem.getName());

		return view;
	}
}
