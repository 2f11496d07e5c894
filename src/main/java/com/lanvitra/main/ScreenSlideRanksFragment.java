/*
 * Builds one pager page that shows a single rank string. The factory stores the page number and
 * the rank list only in the arguments bundle. onCreateView picks the entry at that position and
 * returns it as a centered maroon TextView with the asset font.
 */
package com.lanvitra.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;

import java.util.ArrayList;

public class ScreenSlideRanksFragment extends Fragment {

	private ArrayList<String> ranks;
	private int position;

	public ScreenSlideRanksFragment(){
	}

	public static ScreenSlideRanksFragment newInstance(int pageNo,ArrayList<String> ranks) {
		ScreenSlideRanksFragment fragment = new ScreenSlideRanksFragment();
		Bundle args = new Bundle();
		args.putInt("object", pageNo);
		args.putStringArrayList("array", ranks);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		Bundle args=getArguments();
		// With no arguments, position and ranks keep their current values and are not reset.
		if(args!=null){
			position= args.getInt("object");
			ranks= args.getStringArrayList("array");
		}


		//add TextView to Pager's each page
		TextView text=new TextView(getActivity());
		text.setTag(0);
		LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(buttonParams);
		text.setGravity(Gravity.CENTER);
		text.setTextAppearance(getActivity(),R.style.codeFontSmall_maroon);
		// The whole entry is shown as stored, with no splitting.
		text.setText(ranks.get(position));

		//Apply font
		text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), FontHelper.getFontPath()));

		return text;
	}
}
