/*
 * Builds one pager page that shows a single location label. The factory puts the page number and
 * the location list into the arguments bundle, and onCreateView reads both back from the bundle
 * and returns a centered TextView with the style and the asset font applied.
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

public class ScreenSlideLocationFragment extends Fragment {

	private ArrayList<String> locations;
	private int pageIndex;


	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ScreenSlideLocationFragment(){
	}

	public static ScreenSlideLocationFragment newInstance(int pageNo,ArrayList<String> locArray) {
		ScreenSlideLocationFragment fragment = new ScreenSlideLocationFragment();
		// This direct assignment is overwritten in onCreateView from the arguments, so the bundle
		// copy is the one a recreated fragment uses.
		fragment.locations=locArray;
		Bundle args = new Bundle();
		args.putInt("object", pageNo);
		args.putStringArrayList("array", locArray);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		Bundle args=getArguments();
		pageIndex= args.getInt("object");
		locations= args.getStringArrayList("array");
		//add TextView to Pager's each page
		TextView text=new TextView(getActivity());
		text.setId(0);
		text.setTag(0);
		LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(buttonParams);
		text.setGravity(Gravity.CENTER);
		// Only the text between the first and second dash is shown, so "3-Paris" shows "Paris" and
		// "a-b-c" shows "b"; an entry with no dash has no index 1 and throws
		// ArrayIndexOutOfBoundsException.
		text.setText(locations.get(pageIndex).split("-")[1]);
		text.setTextAppearance(getActivity(),R.style.codeFontSmall_blackBold);

		//Apply font
		text.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), FontHelper.getFontPath()));

		return text;
	}
}
