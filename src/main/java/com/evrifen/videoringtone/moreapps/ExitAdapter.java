/*
 * Lists MoreHolder entries for CloseActivity, each row showing the entry's title and a logo that
 * Picasso fetches, with the launcher icon as placeholder until it loads. A row is inflated from
 * the moreapp layout only when no recycled view is given. Its ViewHolder is stored as the tag so
 * that reused rows skip the view lookups.
 */
package com.evrifen.videoringtone.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrifen.videoringtone.CloseActivity;
import com.evrifen.videoringtone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExitAdapter extends BaseAdapter {

	private ArrayList<MoreHolder> list;
	Context context;

	/**
	 * Keeps the given list reference, not a copy; every count and row is read from it on demand.
	 */
	public ExitAdapter(CloseActivity activity , ArrayList<MoreHolder> moreHolderArrayList) {
		this.context = activity;
		this.list = moreHolderArrayList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder viewHolder;
		if (vi == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout's root layout params are not applied.
			vi = mInflater.inflate(R.layout.moreapp, null);
			viewHolder = new ViewHolder();

			viewHolder.tvname = vi
					.findViewById(R.id.tvname);
			viewHolder.ivimg = vi
					.findViewById(R.id.ivimg);
			
			vi.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) vi.getTag();

		viewHolder.tvname.setText(list.get(position).getTitle());
		
		Picasso.with(context).load(list.get(position).getLogo_img()).placeholder(R.mipmap.ic_launcher).into(viewHolder.ivimg);

		return vi;
	}

	static class ViewHolder {
		ImageView ivimg;
		TextView tvname;
	}

}
