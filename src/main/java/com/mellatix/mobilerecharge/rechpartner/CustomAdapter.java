/*
 * Fills each spinner row from two parallel arrays: the text comes from names through getItem and
 * the image from icons at the same position. The same row is used for the closed spinner and for
 * its drop-down list.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// the provider spinner's rows: icon and name, closed and dropped down
public class CustomAdapter extends ArrayAdapter<String> {

	private final int layout;
	/**
	 * Needs an entry for each name, since a shorter array throws when a later row is drawn.
	 */
	private final Integer[] icons;

	public CustomAdapter(Context context, int layout, String[] names, Integer[] icons) {
		super(context, layout, names);
		this.layout = layout;
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list hands one over, so only new rows are inflated.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((ImageView) row.findViewById(R.id.spinnericon)).setImageResource(icons[position]);
		((TextView) row.findViewById(R.id.spinnertext)).setText(getItem(position));
		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
