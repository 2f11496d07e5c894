/*
 * Topics screen with an expandable list of the topic groups held in QuizActivity.topicGroups.
 * onActivityCreated finds the views, attaches the group and child click listeners, and loads
 * topics. Cached groups are shown at once through showTopics; otherwise TopicsLoadTask runs on the
 * thread pool. showTopics falls back to the "no topics" text, placed 30% down the screen, when
 * groups are missing or empty or the fragment is paused.
 */
package com.lanvitra.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.adapter.TopicExpandableAdapter;
import com.lanvitra.main.utils.AppUtils;

public class SelectTopicFragment extends MainFragment{

	private ExpandableListView topicList;  
	private TextView noTopicsView;
	TopicExpandableAdapter topicAdapter;
	private LinearLayout.LayoutParams listLayoutParams;
	Bundle args;
	/**
	 * Only ever set to false in this class, in onStart.
	 */
	boolean paused=false;

	final void showTopics() {
		// Every branch that cannot fill the list hides it and shows noTopicsView with
		// listLayoutParams.
		if(getActivity()!=null && ((QuizActivity) getActivity()).topicGroups!=null && !paused){
			if(((QuizActivity) getActivity()).topicGroups.size()>0){
				topicAdapter = getActivity() != null ? new TopicExpandableAdapter(getActivity(),  ((QuizActivity)  getActivity()).topicGroups): null;
				if(topicList!=null){
					if(topicAdapter!=null)
						topicList.setAdapter(topicAdapter);
					else{
						topicList.setVisibility(View.GONE);
						noTopicsView.setLayoutParams(listLayoutParams);
						noTopicsView.setVisibility(View.VISIBLE);
					}
				}else{
					topicList.setVisibility(View.GONE);
					noTopicsView.setLayoutParams(listLayoutParams);
					noTopicsView.setVisibility(View.VISIBLE);
				}
			}else{
				topicList.setVisibility(View.GONE);
				noTopicsView.setLayoutParams(listLayoutParams);
				noTopicsView.setVisibility(View.VISIBLE);
			}
		}else{
			topicList.setVisibility(View.GONE);
			noTopicsView.setLayoutParams(listLayoutParams);
			noTopicsView.setVisibility(View.VISIBLE);
		}
	}
	
    private void loadTopics(){
    	if(!paused){
    		// Null and empty groups both count as not loaded; the task receives three null
    		// parameters.
    		if(((QuizActivity)getActivity()).topicGroups == null || ((QuizActivity)getActivity()).topicGroups.size()<=0){
    			new TopicsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
    	    			new String[] {null, null, null});
    		}else{
    			showTopics();
    		}
    	}
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return inflater.inflate(R.layout.select_topics, container, false);
	}

	@Override
	public boolean handleBackPressed(){
		// Returns false, so this fragment never consumes the back press.
		return false;
	}
	
	@Override
	public void onDetach(){
		onPause();
		super.onDetach();
	}

	//Do other objects initializations
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));

		topicList = (ExpandableListView)getActivity().findViewById(R.id.listView);
		noTopicsView = (TextView)getActivity().findViewById(R.id.tvNoTopics);

		args =getArguments();
		topicList.setOnGroupClickListener(new TopicGroupClickListener(this));
		topicList.setOnChildClickListener(new TopicChildClickListener(this));
		
		// paused starts false, so topics load on the first creation.
		if(!paused)
			loadTopics();

		((QuizActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.topicsLabel));

		DisplayMetrics displaymetrics = new DisplayMetrics();
		if(getActivity()!=null)
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The top margin is 30% of the screen height; for example, 1920 px gives 576 px, with the
		// view centered.
		listLayoutParams.setMargins(0,(int) (displaymetrics.heightPixels*0.3), 0, 0);
		listLayoutParams.gravity=Gravity.CENTER;
	}

	@Override
	public void onStart(){
		super.onStart();
		paused=false;
		// Each start clears an earlier "no topics" state; showTopics is not run again here.
		noTopicsView.setVisibility(View.GONE);
		topicList.setVisibility(View.VISIBLE);
		//If the player info or the parameter setup is missing
		if((args.getParcelable("PlayerInfo")==null 
				|| args.getParcelable("ParameterSetup")==null) && getActivity()!=null){
			AppUtils.showIntentErrorDialog(getActivity());			
		}
		
		ViewGroup viewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		FontHelper.applyFont(getActivity().getAssets(), viewGroup);
	}

	 @Override
	 public void onStop(){
		   super.onStop();

	 }

}
