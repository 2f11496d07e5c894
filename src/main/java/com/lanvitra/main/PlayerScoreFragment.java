/*
 * Loads and shows a player's score screen: a rank section, a per-topic score bar chart, an
 * average-answer-time bar chart with a two-column legend, and a swipeable pager of
 * answering-pattern pie charts. onActivityCreated binds the views, resets the shown flags and
 * starts a PlayerScoreTask with a rank query while a delayed progress dialog runs.
 * showScoreCharts, showScores and showAnsweringPattern fill the screen from the activity's
 * playerInfo and pieCharts and from barsByTopic, which must be filled before showScores runs. The
 * chartsShown and pagerShown flags decide whether the "no score" message appears, and destroyed,
 * set in onPause, stops later view updates.
 */
package com.lanvitra.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.UI.RankListBuilder;
import com.lanvitra.main.adapter.LegendListAdapter;
import com.lanvitra.main.adapter.ScreenSlidePagerAdapter;
import com.lanvitra.main.chart.ChartConfig;
import com.lanvitra.main.chart.IncomeChart;
import com.lanvitra.main.pojo.Bar;
import com.lanvitra.main.utils.AppUtils;
import com.lanvitra.main.utils.DelayedProgressDialog;

import java.util.Arrays;

public class PlayerScoreFragment extends MainFragment {

    int loadStep;
    /**
     * Step identifiers compared against loadStep; only rankStep is assigned in the code shown.
     */
    private final int overallScoresStep = 1, answeringPatternStep = 2, rankStep = 3;

    private DisplayMetrics displayMetrics;
    private LinearLayout pagerLayout;
    private LinearLayout.LayoutParams chartLayoutParams;

    private ViewGroup rootLayout;
    private Bundle arguments;

    private TextView overallScoreView;
    private TextView balancedCoinsView;
    private TextView noScoreView;

    private LegendListAdapter legendAdapter1;
    private LegendListAdapter legendAdapter2;

    /**
     * Set in onPause and cleared in onActivityCreated; each show method checks it so a task
     * finishing after the fragment pauses does not touch views.
     */
    private boolean destroyed;
    private boolean chartsShown;
    private boolean pagerShown;
    /**
     * Size of the first legend column; the second column starts at this index.
     */
    int legendSplitIndex;

    int pageCount = 0;
    /**
     * Per-topic bar data keyed by an int key; showScores reads it in key order, so both charts and
     * legends share that order.
     */
    final SparseArray<Bar> barsByTopic = new SparseArray<Bar>();

    PlayerScoreTask rankTask;
    DelayedProgressDialog loadingIndicator;

    RankListBuilder chartController;

    /**
     * Without playerInfo only an error dialog is shown and chartsShown stays false, which lets
     * showAnsweringPattern fall back to the no-score message.
     */
    void showScoreCharts(SparseArray<Object> rankData) {
        if (((QuizActivity) getActivity()).playerInfo == null) {
            AppUtils.showIntentErrorDialog(getActivity());
        } else {
            if (!destroyed) {
                TextView tvLocationDetail = (TextView) getActivity().findViewById(R.id.tvLocationDetails);
                // Empty strings and the literal text "null" count as no city, so neither is
                // displayed.
                if (((QuizActivity) getActivity()).playerInfo.getCity() != null &&
                        !((QuizActivity) getActivity()).playerInfo.getCity().equals("") &&
                        !((QuizActivity) getActivity()).playerInfo.getCity().equals("null")) {
                    getActivity().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                    tvLocationDetail.setText(((QuizActivity) getActivity()).playerInfo.getCity());
                }

                if (((QuizActivity) getActivity()).playerInfo.getState() != null &&
                        !((QuizActivity) getActivity()).playerInfo.getState().equals("") &&
                        !((QuizActivity) getActivity()).playerInfo.getState().equals("null")) {
                    getActivity().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                    // Joins the state to the city as "City, State", or shows the state alone when
                    // no city was written.
                    if (tvLocationDetail.getText().toString().equals("")) {
                        tvLocationDetail.setText(((QuizActivity) getActivity()).playerInfo.getState());
                    } else tvLocationDetail.setText(tvLocationDetail.getText() + ", " + ((QuizActivity) getActivity()).playerInfo.getState());
                }

                // A country alone only reveals the top view; it adds no text to the location line.
                if (((QuizActivity) getActivity()).playerInfo.getCountry() != null) {
                    getActivity().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                }
            }
            // Runs even when destroyed is true, so the rank list is still built after a pause.
            chartController = new RankListBuilder(getActivity().findViewById(R.id.LineartopView), getActivity(), getChildFragmentManager());
            chartController.build(rankData);

            chartsShown = true;
            // Rebuilds the options menu so it can reflect that charts are now shown.
            getActivity().invalidateOptionsMenu();
        }
    }

    final void showScores() {
        if (!destroyed) {
            if (barsByTopic != null && barsByTopic.size() > 0) {
                // Goes through Html.fromHtml so the &nbsp; entities render as non-breaking spaces
                // around the dash.
                String tvOverallScoreTxt = getActivity().getResources().getString(R.string.tvOverallScore) + "&nbsp;-&nbsp;" + ((QuizActivity) getActivity()).playerInfo.getScore();
                overallScoreView.setText(Html.fromHtml(tvOverallScoreTxt));
                overallScoreView.setVisibility(View.VISIBLE);

                int[] topicIDs = new int[barsByTopic.size()];
                int[] scores = new int[barsByTopic.size()];
                String[] topicLabels = new String[barsByTopic.size()];
                int[] avgAnswerInSecs = new int[barsByTopic.size()];
                int[] colors = new int[barsByTopic.size()];
                // maxScore sets the top of the score axis; maxAnsInSec sets the top of the
                // answer-time axis.
                int maxScore = 0, maxAnsInSec = 0;
                int key;
                String balancedCoins = "";

                for (int idx = 0; idx < barsByTopic.size(); idx++) {
                    key = barsByTopic.keyAt(idx);
                    Bar bar = barsByTopic.get(key);
                    // Overwritten on each pass, so the displayed coins come from the last bar in
                    // key order.
                    balancedCoins = bar.getBalancedCoins();
                    topicIDs[idx] = bar.getTopicID();
                    scores[idx] = bar.getScore();
                    // Floors the average, so 7.9 seconds is charted as 7.
                    avgAnswerInSecs[idx] = (int) Math.floor(bar.getAvgAnswerInSecs());
                    topicLabels[idx] = bar.getTopicDesc();
                    // Also overwritten each pass; the answer-time axis uses the last bar's answer
                    // time, not the largest average.
                    maxAnsInSec = bar.getAnswerTime();
                    // The bar colour string must be a format Color.parseColor accepts, or it
                    // throws IllegalArgumentException.
                    colors[idx] = Color.parseColor(bar.getBarGraphColor());
                    if (scores[idx] > maxScore) maxScore = scores[idx];
                }

                balancedCoinsView.setText(balancedCoins);
                balancedCoinsView.setVisibility(View.VISIBLE);

                float minBarWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.barchart_min_barwidth);
                float maxBarWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.barchart_max_barwidth);

                ChartConfig scoreChartConfig = new ChartConfig(topicIDs, scores, colors, maxScore, topicIDs.length,
                        getActivity().getResources().getString(R.string.yAxisTitleScore),
                        getActivity().getResources().getInteger(R.integer.barChartYaxisLabels),
                        AppUtils.fitScale(getActivity().getResources().getInteger(R.integer.barChartYaxisLabels) * minBarWidth, minBarWidth, maxBarWidth, topicIDs.length));

                IncomeChart scoreChart = new IncomeChart();
                scoreChart.setConfig(scoreChartConfig);
                // For example, a 1080-pixel-wide screen gives an 810-pixel-high score chart.
                int chartHeight = (int) (displayMetrics.widthPixels * 0.75); // three quarters of the screen width

                LinearLayout scoreChartLayout = (LinearLayout) getActivity().findViewById(R.id.scoreChart);
                scoreChartLayout.setVisibility(View.VISIBLE);
                // Clears any chart from an earlier call before adding the new one.
                scoreChartLayout.removeAllViews();
                View scoreView = scoreChart.createView(getActivity());
                scoreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight));
                scoreChartLayout.addView(scoreView);

                ListView listViewLegends1 = (ListView) getActivity().findViewById(R.id.listViewLegends1);
                ListView listViewLegends2 = (ListView) getActivity().findViewById(R.id.listViewLegends2);
                // The float cast is required: with 5 topics, 5/2f = 2.5 rounds up to 3, so the
                // first column gets topics 0 to 2 and the second gets 3 and 4; integer division
                // would give 2.
                legendSplitIndex = (int) Math.ceil((float) topicIDs.length / 2);
                String[] legendstxt1 = Arrays.copyOfRange(topicLabels, 0, legendSplitIndex);
                int[] colors1 = Arrays.copyOfRange(colors, 0, legendSplitIndex);
                legendAdapter1 = new LegendListAdapter(getActivity(), legendstxt1, colors1);
                if (legendAdapter1 != null) {
                    listViewLegends1.setAdapter(legendAdapter1);
                }

                String[] legendstxt2 = Arrays.copyOfRange(topicLabels, legendSplitIndex, topicIDs.length);
                int[] colors2 = Arrays.copyOfRange(colors, legendSplitIndex, topicIDs.length);
                legendAdapter2 = new LegendListAdapter(getActivity(), legendstxt2, colors2);
                if (legendAdapter2 != null) {
                    listViewLegends2.setAdapter(legendAdapter2);
                }
                LinearLayout legendsList = (LinearLayout) getActivity().findViewById(R.id.legendsList);
                // Sizes the legend block to the first list's height; that list holds the larger
                // half when the count is odd.
                legendsList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FontHelper.getListViewHeight(listViewLegends1)));
                getActivity().findViewById(R.id.tvAvgAnswerInsecs).setVisibility(View.VISIBLE);

                ChartConfig ansChartConfig = new ChartConfig(topicIDs, avgAnswerInSecs, colors, maxAnsInSec, topicIDs.length,
                        getActivity().getResources().getString(R.string.yAxisTitleAnswerInSecs),
                        getActivity().getResources().getInteger(R.integer.barChartYaxisLabelsAnswerInSecs),
                        AppUtils.fitScale(getActivity().getResources().getInteger(R.integer.barChartYaxisLabels) * minBarWidth, minBarWidth, maxBarWidth, topicIDs.length));

                IncomeChart ansChart = new IncomeChart();
                ansChart.setConfig(ansChartConfig);
                // On a 1080-pixel-wide screen this chart is 540 pixels high, shorter than the
                // score chart.
                chartHeight = displayMetrics.widthPixels / 2; // half the screen width

                LinearLayout ansChartLayout = (LinearLayout) getActivity().findViewById(R.id.ansChart);
                ansChartLayout.setVisibility(View.VISIBLE);
                ansChartLayout.removeAllViews();
                View ansView = ansChart.createView(getActivity());
                ansView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight));
                ansChartLayout.addView(ansView);
            } else { // barsByTopic == null || barsByTopic.size() == 0
                // With no bar data the score and coins both show zero, and no charts are drawn.
                String tvOverallScoreTxt = getActivity().getResources().getString(R.string.tvOverallScore) + "&nbsp;-&nbsp;0";
                overallScoreView.setText(Html.fromHtml(tvOverallScoreTxt));
                overallScoreView.setVisibility(View.VISIBLE);
                balancedCoinsView.setText("0");
                balancedCoinsView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showAnsweringPattern() {
        // Index 0 of pieCharts is the overall chart, so the pager appears only when at least one
        // topic chart follows it.
        if (!destroyed && ((QuizActivity) getActivity()).pieCharts != null && ((QuizActivity) getActivity()).pieCharts.size() > 1) {
            // more than the overall pie chart exists
            pageCount = ((QuizActivity) getActivity()).pieCharts.size();
            ViewGroup horizontalPieChartLayout = (ViewGroup) getActivity().findViewById(R.id.graphLayout);
            TextView[] tvArray = new TextView[pageCount];
            // Builds one title per page: the fixed overall label for page 0 and the topic
            // description for the rest, so 4 pie charts give 4 titles.
            for (int idx = 0; idx < tvArray.length; idx++){
                tvArray[idx] = new TextView(getActivity());
                if (idx == 0)
                    tvArray[idx].setText(getActivity().getResources().getString(R.string.tvOverallAnsweringPattern));
                else
                    tvArray[idx].setText(((QuizActivity) getActivity()).pieCharts.get(idx).getTopicDesc());

                tvArray[idx].setTextAppearance(getActivity(), R.style.codeFont_black);
                tvArray[idx].setGravity(Gravity.CENTER);
            }

            ViewPager pager = (ViewPager) horizontalPieChartLayout.findViewById(R.id.horizontalPieChartViewPager);
            LinearLayout.LayoutParams screenLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (displayMetrics.widthPixels * 0.7));
            pager.setLayoutParams(screenLp);
            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(),
                    pageCount, new ScreenSlidePieChartFragment(), null);
            pager.setAdapter(pagerAdapter);
            pagerLayout.setVisibility(View.VISIBLE);

            ViewGroup pagerHeader = (ViewGroup) getActivity().findViewById(R.id.pagerHeader);
            ViewGroup dots2 = (ViewGroup) getActivity().findViewById(R.id.pagerDotsLayout2);
            // The listener receives every title and the dot container, so it can swap the header
            // text and dots when the page changes.
            pager.addOnPageChangeListener(new ScoreTabPageChangeListener(this, pagerHeader, tvArray, dots2));
            // Starts the header at page 0's title and dot to match the pager's first page.
            pagerHeader.addView(tvArray[0]);
            AppUtils.showPageIndicator(0, pageCount, dots2, getActivity());

            pagerShown = true;
        }

        // Shown only when neither the rank charts nor the pager appeared, pushed down by the 30%
        // top margin.
        if (!chartsShown && !pagerShown && !destroyed) {
            noScoreView.setLayoutParams(chartLayoutParams);
            noScoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Raised before cancelling so any result that still arrives is ignored by the show
        // methods.
        destroyed = true;

        if (rankTask != null && !rankTask.isCancelled()) {
            // cancel(true) also allows the running task thread to be interrupted.
            rankTask.cancel(true);
        }

        if (loadingIndicator !=  null) {
            loadingIndicator.stop();
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().invalidateOptionsMenu();
        return inflater.inflate(R.layout.player_score,
                container, false);
    }

    @Override
    public boolean handleBackPressed() {
        // Never consumes the back press, so the host activity handles it.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for the PlayerInfo and ParameterSetup check below.
        arguments = getArguments();

        noScoreView = (TextView) getActivity().findViewById(R.id.tvNoScoreDataAvail);
        pagerLayout = (LinearLayout) getActivity().findViewById(R.id.pagerLayout);
        overallScoreView = (TextView) getActivity().findViewById(R.id.tvOverAllScore);
        balancedCoinsView = (TextView) getActivity().findViewById(R.id.tvBalancedCoins);

        // reset the flags
        destroyed = false;
        chartsShown = false;
        pagerShown = false;

        noScoreView.setVisibility(View.GONE); // do not show initially
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivity(), ""));
        ((QuizActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.scoreLabel));

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        chartLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // top margin at 30% of the screen height
        chartLayoutParams.setMargins(0, (int) (displayMetrics.heightPixels * 0.3), 0, 0);

        rootLayout = (ViewGroup) getActivity().findViewById(R.id.rootlayout);
        // Applies the app font to the inflated views after they are bound.
        FontHelper.applyFont(getActivity().getAssets(), rootLayout);

        // Both parcelables must be present; otherwise the rank load is skipped and an error dialog
        // is shown.
        if (arguments.getParcelable("PlayerInfo") != null &&
                arguments.getParcelable("ParameterSetup") != null) {

            // Marks the rank query as the current load step.
            loadStep = rankStep;

            // The query text is a stored-procedure call with the player's id inlined, e.g. call
            // GetPlayerRank(42).
            rankTask = (PlayerScoreTask) new PlayerScoreTask(this).execute("funYQSSelectData", "call GetPlayerRank(" + ((QuizActivity) getActivity()).playerInfo.getPlayerId() + ")");
            loadingIndicator = new DelayedProgressDialog(getActivity());
            if (loadingIndicator != null) {
                loadingIndicator.start();
            }
        } else {
            if (getActivity() != null) {
                AppUtils.showIntentErrorDialog(getActivity());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the answering-pattern label on every start, before any data arrives.
        getActivity().findViewById(R.id.tvAnsweringPattern).setVisibility(View.GONE);

        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        // Reapplies the font across the whole window, covering views added outside this fragment's
        // root.
        FontHelper.applyFont(getActivity().getAssets(), rootView);
    }
}
