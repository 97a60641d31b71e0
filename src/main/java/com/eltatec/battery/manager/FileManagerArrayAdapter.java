/*
 * Turns each FileItem into a list row. The layout resource given to the constructor is inflated,
 * or a recycled row is reused. Its file_item_textview gets the item's name and its
 * file_item_imageview gets the item's image resource as its background.
 */
package com.eltatec.battery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each FileItem of FileManager as a row of the given layout: its icon and its name.
 */
public class FileManagerArrayAdapter extends ArrayAdapter<FileItem> {

	/**
	 * Layout resource inflated for each new row, and also handed to ArrayAdapter, so it must
	 * contain both file_item views.
	 */
	private int id;

	public FileManagerArrayAdapter(Context context, int textViewResourceId, List<FileItem> objects) {
		super(context, textViewResourceId, objects);
		id = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row of the same layout, so only its contents are
		// replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(id, null);
		}
		FileItem o = getItem(position);
		((TextView) convertView.findViewById(R.id.file_item_textview)).setText(o.getName());
		((ImageView) convertView.findViewById(R.id.file_item_imageview)).setBackgroundResource(o.getImage());
		return convertView;
	}
}
