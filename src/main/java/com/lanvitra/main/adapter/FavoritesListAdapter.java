/*
 * Shows favorite topics, each given as an id~title string, as rows with a cached topic image and a
 * title in the app font. The id selects the image from ImageCache under the topic image name
 * prefix, and a missing image falls back to a default icon.
 */
package com.lanvitra.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.R;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.cache.ImageCache;

public class FavoritesListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] items;
	private final int layoutRes;

	public FavoritesListAdapter(Context c, String[] items) {
		super(c, R.layout.listview_favs, items);
		this.context = c;
		this.items = items;
		this.layoutRes = R.layout.listview_favs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View rowView = convertView;
		if (rowView == null) rowView = inflater.inflate(layoutRes, parent, false);

		// items are "id~title"
		String imageName = context.getResources().getString(R.string.topicImageNamePrefix)+items[position].split("~")[0];		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((LinearLayout)rowView.findViewById(R.id.listitem)).setLayoutParams(params);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		// The icon is a square 12% of the list width, which is 86 px for a 720 px wide list.
		imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (parent.getWidth()*0.12), (int) (parent.getWidth()*0.12)));
                
		Bitmap bmp = null;
		// A new ImageCache is built for every row that is bound.
		ImageCache imageCache = new ImageCache(context);
		if ((imageName != null)){
			bmp = imageCache.get(imageName);
		} 
		
		if (bmp != null){
			imageView.setImageBitmap(bmp);
		} else{
			// Clearing the bitmap matters for recycled rows, which can still hold the previous
			// item's image.
			imageView.setImageBitmap(null);
			imageView.setBackgroundResource(R.drawable.icon_openroom);
		}
		
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txtView1);
		// Each item must contain a ~; without one, index 1 does not exist and this throws.
		txtTitle.setText(items[position].split("~")[1]);
		txtTitle.setTextAppearance(context, R.style.codeFont);
		txtTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				FontHelper.getFontPath()));

		return rowView;
	}

}
