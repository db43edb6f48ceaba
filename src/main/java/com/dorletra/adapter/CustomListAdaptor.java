/*
 * ArrayAdapter that shows one custom_list_view row per entry of strings. Each row's title, info
 * line, sub-info line and icon are read from four separate lists at the same index. Only strings
 * sets the row count, so the other three lists must be at least as long for every row to fill
 * completely.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletra.R;

import java.util.ArrayList;
import java.util.List;

public class CustomListAdaptor extends ArrayAdapter<String> {
	/**
	 * Static, so all instances share one inflater, and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	private List<String> mStrings = new ArrayList<String>();
	private List<String> infoStrings = new ArrayList<String>();
	private List<String> sub_infoStrings = new ArrayList<String>();
	private List<Drawable> mIcons = new ArrayList<Drawable>();
	TextView cardinfo;
	TextView Titleinfo;
	TextView SubInfo;

	public CustomListAdaptor(Context context, int textViewResourceId,
			List<String> strings, List<String> infoStrings,
			List<String> sub_infoStrings, List<Drawable> icons) {
		super(context, textViewResourceId, strings);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// All four lists are kept by reference, not copied.
		mStrings = strings;
		this.infoStrings = infoStrings;
		this.sub_infoStrings = sub_infoStrings;
		mIcons = icons;
	}

	public int getCount() {
		return mStrings.size();
	}

	public String getItem(int position) {
		return mStrings.get(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.custom_list_view, null);

		cardinfo = (TextView) vi.findViewById(R.id.custom_list_title);
		Titleinfo = (TextView) vi.findViewById(R.id.custom_title_info);
		SubInfo = (TextView) vi.findViewById(R.id.custom_title_Subinfo);

		ImageView iv_uploadimage = (ImageView) vi.findViewById(R.id.iv_uploadimage);
		// If one list is shorter, get throws at that index. The error is printed, and the views
		// after that point keep what the recycled row showed. For example, with 3 strings but only
		// 2 icons, row 2 gets its three texts but no new icon.
		try {
			cardinfo.setText(mStrings.get(position));
			Titleinfo.setText(infoStrings.get(position));
			SubInfo.setText(sub_infoStrings.get(position));
			iv_uploadimage.setImageDrawable(mIcons.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
