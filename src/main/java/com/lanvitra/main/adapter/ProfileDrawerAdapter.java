/*
 * Builds navigation drawer rows. Position 0 is a profile header showing the rounded profile bitmap
 * and the player's nickname; every other position shows its item text with an icon looked up by
 * name among the drawables. The Settings icon changes when the application's GlobalState reports
 * an update. setProfileImage replaces the bitmap and asks the list to redraw, so the header shows
 * the new image on its next bind.
 */
package com.lanvitra.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.GlobalState;
import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

public class ProfileDrawerAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] items;
	/**
	 * Not final, so setProfileImage can replace it; only the header row reads it.
	 */
	private Bitmap profileBitmap;
	private final Activity activity;
	private final int layoutRes;
	private final PlayerInfo player;
	private final GlobalState globalState;

	public ProfileDrawerAdapter(Context c, int layoutResourceId,
			String[] items, Bitmap profileThumbnail, PlayerInfo player) {
		super(c, layoutResourceId, items);
		this.context = c;
		this.items = items;
		this.layoutRes = layoutResourceId;
		this.profileBitmap = profileThumbnail;
		// The context must be an Activity whose application is a GlobalState, or these casts fail.
		this.activity = (Activity) c;
		this.player = player;
		this.globalState = ((GlobalState)activity.getApplication());
	}

	public void setProfileImage(Bitmap bmp) {
		this.profileBitmap = bmp;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView txtTitle = null;
		View rowView;
		// the first row shows the player's profile
		if (position == 0) {
			// Rows are inflated fresh on each call, because the header uses a different layout
			// from the other rows.
			rowView = inflater.inflate(R.layout.drawer_list_item_profile, parent,
					false);
			// Only the header looks up its title here; the other rows do so further down.
			txtTitle = (TextView) rowView.findViewById(R.id.listViewText);
		} else
			rowView = inflater.inflate(layoutRes, parent,
					false);		
		
		ImageView imageView = (ImageView) rowView
				.findViewById(R.id.listViewImage);
		if (position == 0) {
			
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);	    			        
			// The header image is a square 17% of screen width, which is 183 px on a 1080 px wide
			// screen.
			imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (metrics.widthPixels*0.17), (int) (metrics.widthPixels*0.17)));
	  		imageView.setImageBitmap(new FontHelper().roundBitmap(profileBitmap, activity));
			// A null player leaves the header title empty.
			txtTitle.setText(player != null ? player.getNickName() : "");
			
			txtTitle.setTypeface(Typeface.createFromAsset(context
					.getAssets(), FontHelper.getFontPath()));
		} else {
			String imageName = "";
			
			// The icon name comes from the lowercased item text. "Settings" gives
			// "icon_settings_draweritem", or "icon_settings_update_available_draweritem" when
			// getUpdateAvailable() returns "true". Multiword items use the first word, e.g. "My
			// Topics" gives "icon_my_draweritem".
			if (items[position].equals("Settings")){
				if (globalState.getUpdateAvailable() != null && globalState.getUpdateAvailable().equals("true")){
					imageName = "icon_"+items[position].toLowerCase(Locale.getDefault())+"_update_available_draweritem"; 
				} else{
					imageName = "icon_"+items[position].toLowerCase(Locale.getDefault())+"_draweritem"; 
				}
			} else{
				if (items[position].toLowerCase(Locale.getDefault()).contains(" ")){
					imageName = "icon_"+(items[position].toLowerCase(Locale.getDefault())).split(" ")[0]+"_draweritem";
				} else{
					imageName = "icon_"+items[position].toLowerCase(Locale.getDefault())+"_draweritem";
				}		
			}
				
			// getIdentifier returns 0 when no drawable has that name, and a background resource of
			// 0 leaves the row with no icon.
			imageView.setBackgroundResource(activity
						.getResources().getIdentifier(
								imageName, "drawable", "com.lanvitra.main"));
			txtTitle = (TextView) rowView.findViewById(R.id.listViewText);
			
			txtTitle.setText(items[position]);
			txtTitle.setTypeface(Typeface.createFromAsset(context
					.getAssets(), FontHelper.getFontPath()));
		}
		return rowView;
	}

}
