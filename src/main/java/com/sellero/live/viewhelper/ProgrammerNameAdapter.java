/*
 * Backs a list or gallery with a list of names. Each position gives the name at that index, and
 * the id is the position itself. Each row is the rowLayout view itself, which must be a TextView.
 */
package com.sellero.live.viewhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 节目名称列表的 adapter，每一行是 rowLayout 中的一个 TextView
 */
public class ProgrammerNameAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> names;
	private int rowLayout;

	public ProgrammerNameAdapter(Context context, List<String> names, int rowLayout) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.rowLayout = rowLayout;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled, and the holder kept in the tag lets a
		// recycled row skip the cast.
		if (convertView == null) {
			convertView = inflater.inflate(rowLayout, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(names.get(position));
		return convertView;
	}
}
