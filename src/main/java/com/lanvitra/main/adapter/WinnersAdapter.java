/*
 * Shows a list of tournament scores, one row per item, each with an icon, description, date,
 * nickname and score. getView inflates a row only when no recycled view is given, caches its
 * children and typefaces in a WinnerViewHolder stored as the view's tag, and then lets bindRow
 * fill it. bindRow also wires click listeners that turn taps on the row's children into item
 * clicks on the parent ListView. Items are held as Objects but each must be a TournamentScore, and
 * setItems swaps the list that getCount and getItem read.
 */
package com.lanvitra.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.QuizActivity;
import com.lanvitra.main.R;
import com.lanvitra.main.UI.DateFormatter;
import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.pojo.TournamentScore;

import java.util.ArrayList;

public class WinnersAdapter extends ArrayAdapter<Object> {
	private final Context context;
	private DisplayMetrics metrics;
	private ArrayList<Object> items;
	private final int layoutResId;
	private final Activity activity;
	private int rowHeight;

	public WinnersAdapter(Context context, ArrayList<Object> items) {
		super(context, R.layout.listview_favs, items);
		this.context = context;
		this.items = items;
		this.layoutResId = R.layout.listview_winners;
		// The context must be an Activity, or this cast throws, and its display metrics size every
		// row.
		this.activity = (Activity) context;
		this.metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Row height is 9% of the screen height in pixels, for example 1920 × 0.09 = 172.8,
		// truncated to 172.
		this.rowHeight = (int) (metrics.heightPixels * 0.09);
	}
	
	private void bindRow(TournamentScore t, WinnerViewHolder holder, ViewGroup parent, int position){
		DateFormatter df;
		String sDate = "";
		// The date is formatted only when the context is a QuizActivity that has player info. The
		// cast requires a QuizActivity, and without player info the date view shows an empty bold
		// string.
		if(context != null && ((QuizActivity) context).playerInfo != null){
			df = new DateFormatter(t.getTournamentDateTime(),
					((QuizActivity) context).playerInfo.getCountryDateFormat(),
					"' 'hh':'mm' 'a");
			sDate = df.format(df.getDate());
		}
		// Only rows whose promotional flag is 'N' get a clickable icon. Other rows clear the
		// listener and clickability explicitly, because a recycled view may still carry the
		// listener from an earlier position.
		if(t.getPromotionalEvent() != null && t.getPromotionalEvent()=='N'){
			holder.iconView.setOnClickListener(new IconClickListener(this, parent, position));
		} else {
			holder.iconView.setOnClickListener(null);
			holder.iconView.setClickable(false);
		}
		holder.descView.setText(Html.fromHtml("<b>"+t.getTournamentDesc()+"</b>"));
		if(t.getPromotionalEvent() != null && t.getPromotionalEvent()=='N'){
			holder.descView.setOnClickListener(new DescClickListener(this, parent, position));
		} else {
			holder.descView.setOnClickListener(null);
			holder.descView.setClickable(false);
		}
		holder.dateView.setText(Html.fromHtml("<b>"+sDate+"</b>"));
		if(t.getPromotionalEvent() != null && t.getPromotionalEvent()=='N'){
			holder.dateView.setOnClickListener(new DateClickListener(this, parent, position));
		} else {
			holder.dateView.setOnClickListener(null);
			holder.dateView.setClickable(false);
		}
		holder.nickView.setText(t.getNickname());
		// Nickname and score are clickable on every row, and a fresh listener replaces any left on
		// a recycled view.
		holder.nickView.setOnClickListener(new NickClickListener(this, parent, position));
		
		holder.scoreView.setText(String.valueOf(t.getTournamentScore()));
		holder.scoreView.setOnClickListener(new ScoreClickListener(this, parent, position));
	}

	/**
	 * getCount and getItem read this field, so after notifyDataSetChanged the list shows the new
	 * items.
	 */
	public void setItems(ArrayList<Object> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WinnerViewHolder holder;
		if (convertView == null) {
			// Only new rows reach this branch: the view lookups, fixed row height and typefaces
			// are set once here and kept across reuse.
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new WinnerViewHolder();
			holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.llWinnerDetail);
			holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.detailLayout.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
			
			holder.descView = (TextView) convertView.findViewById(R.id.tvTournamentDesc);
			holder.descView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), FontHelper.getFontPath()));
			
			holder.dateView = (TextView) convertView.findViewById(R.id.tvFormattedDate);
			holder.dateView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), FontHelper.getFontPath()));
			
			holder.nickView = (TextView) convertView.findViewById(R.id.tvNick);
			holder.nickView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), FontHelper.getFontPath()));
			
			holder.scoreView = (TextView) convertView.findViewById(R.id.tvScore);
			holder.scoreView.setTypeface(Typeface.createFromAsset(
					context.getAssets(), FontHelper.getFontPath()));
			convertView.setTag(holder);
		}else{
			// A recycled view already carries the holder set as its tag when it was first
			// inflated.
			holder = (WinnerViewHolder)convertView.getTag();
		}
		
		// Every item must be a TournamentScore, or this cast throws ClassCastException.
		bindRow((TournamentScore)items.get(position), holder, parent, position);
		return convertView;
	}
}
