/*
 * Lists Files entries as rows with a folder or file icon and the entry's name, reusing rows
 * through a Holder kept in the view tag. Each row's text also carries the full path as its content
 * description, so the path can be read back from the view.
 */
package com.weldeto.CallLogExpo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<Files> {
	List<Files> files = new ArrayList<Files>();
	Context context;

	public CustomAdapter(Context context, int textViewResourceId,
		
			List<Files> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The superclass and this field share the same list, and the overrides below read this
		// field.
		files = objects;

	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Files getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		View v = convertView;

		if (v == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row, null);
			holder = new Holder();
			holder.text = (TextView) v.findViewById(R.id.rowtext);
			holder.image = (ImageView) v.findViewById(R.id.file);
			v.setTag(holder);

		}

		else {

			holder = (Holder) v.getTag();

		}

		Files file = files.get(position);
		File f = new File(file.getPath());
		System.out.println(file.getPath() + "------->" + file.getName());
		// The icon is chosen by checking the path on disk each time the row is bound; a path that
		// does not exist counts as a file.
		if (f.isDirectory()) {
			holder.image.setImageResource(R.drawable.folder);
		} else
			holder.image.setImageResource(R.drawable.file);

		holder.text.setContentDescription(file.getPath());
		holder.text.setText(file.getName());

		return v;

	}
}
