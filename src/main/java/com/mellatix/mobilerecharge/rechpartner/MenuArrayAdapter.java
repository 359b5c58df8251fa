/*
 * Draws each home-grid cell from the names list and a parallel icons array, inflating the menuitem
 * layout only when no recycled cell is passed in.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

// the home grid's cells: icon above name
public class MenuArrayAdapter extends ArrayAdapter<String> {

	/**
	 * Indexed by position, so it needs at least as many entries as there are names.
	 */
	private final Integer[] icons;

	public MenuArrayAdapter(Context context, String[] names, Integer[] icons, String unused) {
		super(context, R.layout.menuitem, names);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.menuitem, parent, false);
		((ImageView) cell.findViewById(R.id.menuicon)).setImageResource(icons[position]);
		((TextView) cell.findViewById(R.id.menutext)).setText(getItem(position));
		return cell;
	}
}
