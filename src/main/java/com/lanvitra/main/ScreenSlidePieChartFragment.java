/*
 * Builds one pager page that holds a right/wrong pie chart for a topic. The page number is a
 * position in the host QuizActivity's pieCharts, which is turned into a topic key and then into a
 * Pie. The Pie's counts become percentages, labels and colors for AnswersChart. With no answers,
 * the plain pager_piecharts layout is returned; with no Pie for the key, the method returns null.
 */
package com.lanvitra.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvitra.main.chart.AnswersChart;
import com.lanvitra.main.chart.AnswersData;
import com.lanvitra.main.pojo.Pie;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePieChartFragment extends Fragment {

	public ScreenSlidePieChartFragment(){
	}

	public static ScreenSlidePieChartFragment newInstance(int pageNo) {
		ScreenSlidePieChartFragment fragment = new ScreenSlidePieChartFragment();
		Bundle args = new Bundle();
		args.putInt("object", pageNo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_piecharts, container, false);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
		Bundle args=getArguments();
		AnswersChart chart=new AnswersChart();
		// keyAt turns the page position into the topic key that get expects, so page order follows
		// the key order of pieCharts.
		int topicId=((QuizActivity) getActivity()).pieCharts.keyAt(args.getInt("object"));
		Pie pie=((QuizActivity) getActivity()).pieCharts.get(topicId);
		if(pie!=null){
			int total = pie.getRightAnswer()+pie.getWrongAnswer();

			List<Float> dataArray = new ArrayList<Float>();   //Right, Wrong values
			List<String> legendArray = new ArrayList<String>();   //Right, Wrong labels
			List<Integer> colorArray = new ArrayList<Integer>();   //Colors for Right, Wrong
			View view=rootView;
			// A zero total skips the chart and the heading, so the percentage division below never
			// runs with a zero divisor.
			if(total>0){
				getActivity().findViewById(R.id.tvAnsweringPattern).setVisibility(View.VISIBLE);
				// A slice is added only for a non-zero count, and each branch appends to all three
				// lists, so values, labels and colors stay aligned by index. For example, 3 right
				// and 1 wrong give 75.0 and 25.0.
				if(pie.getRightAnswer()>0){
					dataArray.add((float)pie.getRightAnswer()*100/total);
					legendArray.add(getActivity().getResources().getString(R.string.labelRight));
					colorArray.add(getActivity().getResources().getColor(R.color.green));
				}

				if(pie.getWrongAnswer()>0){
					dataArray.add((float)pie.getWrongAnswer()*100/total);
					legendArray.add(getActivity().getResources().getString(R.string.labelWrong));
					colorArray.add(getActivity().getResources().getColor(R.color.red));
				}

				// An empty topic description means the overall pattern, so the generic title is
				// used instead.
				String pieTitle=pie.getTopicDesc().equals("") ? getActivity().getResources().getString(R.string.tvOverallAnsweringPattern) : pie.getTopicDesc();

				// The lists are converted to arrays in the same order, so slice i gets value i,
				// color i and label i; the trailing arguments are passed unchanged.
				AnswersData data = new AnswersData(dataArray.toArray(new Float[dataArray.size()]),
						colorArray.toArray(new Integer[colorArray.size()]),
						legendArray.toArray(new String[legendArray.size()]),
						pieTitle,
						false,
						true,
						1.35f);

				chart.setData(data);
				view=chart.createView(getActivity());
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

			}
			return view;
		}else return null;
	}
}
