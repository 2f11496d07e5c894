/*
 * Lists apps as rows of icon and label, read from each element's application info through the
 * package manager.
 */
package com.lanvitra.main.adapter;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitra.main.R;

public class InviteAppAdapter extends ArrayAdapter<Object> {
	private final Context context;
	/**
	 * Each element must be a ResolveInfo, because getView casts it without checking.
	 */
	private final Object[] resolveInfos;
	private final int layoutRes;

	public InviteAppAdapter(Context c, Object[] apps) {
		super(c, R.layout.invite_list_item, apps);
		
		this.resolveInfos = apps;
		this.context = c;
		this.layoutRes = R.layout.invite_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and recycled views are not reused.
		View rowView = inflater.inflate(layoutRes, parent, false);
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.inviteViewImage);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.inviteViewText);
		// The label comes from the owning application's info rather than the activity's, and it is
		// loaded through the package manager on each bind.
		txtTitle.setText(((ResolveInfo)resolveInfos[(position)]).activityInfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString());
                imageView.setImageDrawable(((ResolveInfo)resolveInfos[(position)]).activityInfo.applicationInfo.loadIcon(
                     context.getPackageManager()));	
		return rowView;
	}

}
