/*
 * Backs an expandable list of topic groups held in a SparseArray keyed by position, each group
 * holding OptionItem children. Group rows show the group name in a CheckedTextView that is checked
 * while the group is expanded. Child rows show the item's label and a topic image from ImageCache,
 * named by the topic prefix plus the item's value, or a default icon when no image is cached. Both
 * kinds of row are recycled through view holders kept as view tags, and showProgress starts a
 * DelayedProgressDialog created with the adapter.
 */
package com.lanvitra.main.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.cache.ImageCache;
import com.lanvitra.main.utils.DelayedProgressDialog;
import com.lanvitra.main.utils.ItemGroup;
import com.lanvitra.main.utils.OptionItem;

public class TopicExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Groups are read with get(position), so the keys must run from 0 to size minus 1 for
	 * positions to line up.
	 */
	private SparseArray<ItemGroup> groups;
	private final LayoutInflater inflater;
	private final Activity activity;
	private DelayedProgressDialog progressDialog;

	public TopicExpandableAdapter(Activity activity,
			SparseArray<ItemGroup> grps) {
		this.activity = activity;
		this.groups = grps;
		inflater = activity.getLayoutInflater();
		if (progressDialog == null) {
			progressDialog = new DelayedProgressDialog(activity);
		}
	}

	public OptionItem getChildItem(int groupPosition, int childPosition) {
		// When groups is set, a missing group key makes get return null and this call throws.
		return (groups != null ? groups.get(groupPosition).items
				.get(childPosition) : null);
	}

	public boolean showProgress() {

		if (progressDialog != null) {
			// Sets the show delay to 100 before starting the dialog; the method returns true in
			// every case.
			progressDialog.setShowDelay(100L);
			progressDialog.start();
		}
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are their positions within the group, so the same id appears in different
		// groups.
		return childPosition;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;

		Bitmap bmp = null;
		OptionItem selectedItem = getChildItem(groupPosition, childPosition);
		// When the item is null, convertView is returned unchanged.
		if ((selectedItem != null) && (!selectedItem.equals(""))) {
			ImageCache imageCache = new ImageCache(activity.getApplicationContext());
			if (convertView == null) {
				holder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.listrow_topicdetails,
						parent, false);
				
				holder.title = (TextView) convertView.findViewById(R.id.textView1);
				holder.title.setTypeface(Typeface.createFromAsset(activity
						.getAssets(), FontHelper.getFontPath()));
				// The icon size is set only when the row is first inflated: a square 8% of the
				// list height, which is 64 px for an 800 px tall list.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						((int) (parent.getHeight() * 0.08)),
						((int) (parent.getHeight() * 0.08)));
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.icon.setLayoutParams(params);
				holder.icon.setImageBitmap(null);
				// A new row starts with the default icon until a cached image is found below.
				holder.icon.setBackgroundResource(R.drawable.icon_openroom);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			holder.title.setText(selectedItem.getLabel());	
			// For example, an item whose value is 7 is looked up as the prefix followed by 7.
			String imageName = activity.getResources().getString(R.string.topicImageNamePrefix)+selectedItem.getValue();					
			
			if (imageCache != null){				
				bmp = imageCache.get(imageName);					
			}
			
			// a cached image replaces the default icon; without one a recycled row shows the default again
			if (bmp != null){
				// Clearing the background keeps the default icon from showing behind the cached
				// bitmap.
				holder.icon.setBackgroundResource(0);
				holder.icon.setImageBitmap(bmp);
			} else {
				holder.icon.setImageBitmap(null);
				holder.icon.setBackgroundResource(R.drawable.icon_openroom);
			}
			
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return (groups != null ? groups.get(groupPosition).items.size() : -1);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (groups != null ? groups.get(groupPosition) : null);
	}

	@Override
	public int getGroupCount() {
		return (groups != null ? groups.size() : 1);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (groups != null ? groupPosition : 0);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if (convertView == null) {
			// Holder fields and the typeface are set only on first inflation, and recycled rows
			// reuse them.
			convertView = inflater.inflate(R.layout.listrow_topicgroup, parent,
					false);
			holder = new GroupViewHolder();	
			holder.layout = ((LinearLayout)convertView.findViewById(R.id.groupLayout));
			holder.label = convertView.findViewById(R.id.textView1);
			((CheckedTextView) holder.label).setTypeface(Typeface
					.createFromAsset(activity.getAssets(), FontHelper.getFontPath()));
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		((CheckedTextView) holder.label).setChecked(isExpanded);

		// The checked state above follows isExpanded on every bind, but the name is set only when
		// the group exists.
		ItemGroup group = (ItemGroup) getGroup(groupPosition);
		if (group != null) {
			((CheckedTextView) holder.label).setText(group.name);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// The ids reported as stable are the positions themselves.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
