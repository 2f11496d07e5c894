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

    int rankStatus;
    private final int pendingState = 1, loadedState = 2, emptyState = 3;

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

    private boolean destroyed;
    private boolean chartsShown;
    private boolean pagerShown;
    int legendSplitIndex;

    int pageCount = 0;
    final SparseArray<Bar> barsByTopic = new SparseArray<Bar>();

    PlayerScoreTask rankTask;
    DelayedProgressDialog loadingIndicator;

    RankListBuilder chartController;

    private void showScoreCharts(SparseArray<Object> rankData) {
        if (((QuizActivity) n()).playerInfo == null) {
            AppUtils.handleMissingData(n());
        } else {
            if (!destroyed) {
                TextView tvLocationDetail = (TextView) n().findViewById(R.id.tvLocationDetails);
                if (((QuizActivity) n()).playerInfo.getCity() != null &&
                        !((QuizActivity) n()).playerInfo.getCity().equals("") &&
                        !((QuizActivity) n()).playerInfo.getCity().equals("null")) {
                    n().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                    tvLocationDetail.setText(((QuizActivity) n()).playerInfo.getCity());
                }

                if (((QuizActivity) n()).playerInfo.getState() != null &&
                        !((QuizActivity) n()).playerInfo.getState().equals("") &&
                        !((QuizActivity) n()).playerInfo.getState().equals("null")) {
                    n().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                    if (tvLocationDetail.getText().toString().equals("")) {
                        tvLocationDetail.setText(((QuizActivity) n()).playerInfo.getState());
                    } else tvLocationDetail.setText(tvLocationDetail.getText() + ", " + ((QuizActivity) n()).playerInfo.getState());
                }

                if (((QuizActivity) n()).playerInfo.getCountry() != null) {
                    n().findViewById(R.id.LineartopView).setVisibility(View.VISIBLE);
                }
            }
            View rootView = n().findViewById(R.id.LineartopView);

            chartController = new RankListBuilder(rootView, n(), q());
            chartController.bind(rankData);

            chartsShown = true;
            n().invalidateOptionsMenu();
        }
    }

    final void showScores() {
        if (!destroyed) {
            if (barsByTopic != null && barsByTopic.size() > 0) {
                String tvOverallScoreTxt = n().getResources().getString(R.string.tvOverallScore) + "&nbsp;-&nbsp;" + ((QuizActivity) n()).playerInfo.getScore();
                overallScoreView.setText(Html.fromHtml(tvOverallScoreTxt));
                overallScoreView.setVisibility(View.VISIBLE);

                int[] topicIDs = new int[barsByTopic.size()];
                int[] scores = new int[barsByTopic.size()];
                String[] topicLabels = new String[barsByTopic.size()];
                int[] avgAnswerInSecs = new int[barsByTopic.size()];
                int[] colors = new int[barsByTopic.size()];
                int maxScore = 0, maxAnsInSec = 0;
                int key;
                String balancedCoins = "";

                for (int idx = 0; idx < barsByTopic.size(); idx++) {
                    key = barsByTopic.keyAt(idx);
                    Bar bar = barsByTopic.get(key);
                    balancedCoins = bar.getBalancedCoins();
                    topicIDs[idx] = bar.getTopicID();
                    scores[idx] = bar.getScore();
                    avgAnswerInSecs[idx] = (int) Math.floor(bar.getAvgAnswerInSecs());
                    topicLabels[idx] = bar.getTopicDesc();
                    maxAnsInSec = bar.getAnswerTime();
                    colors[idx] = Color.parseColor(bar.getBarGraphColor());
                    if (scores[idx] > maxScore) maxScore = scores[idx];
                }

                balancedCoinsView.setText(balancedCoins);
                balancedCoinsView.setVisibility(View.VISIBLE);

                float minBarWidth = n().getResources().getDimensionPixelSize(R.dimen.barchart_min_barwidth);
                float maxBarWidth = n().getResources().getDimensionPixelSize(R.dimen.barchart_max_barwidth);

                ChartConfig scoreChartConfig = new ChartConfig(topicIDs, scores, colors, maxScore, topicIDs.length,
                        n().getResources().getString(R.string.yAxisTitleScore),
                        n().getResources().getInteger(R.integer.barChartYaxisLabels),
                        AppUtils.calculateBarWidth(n().getResources().getInteger(R.integer.barChartYaxisLabels) * minBarWidth, minBarWidth, maxBarWidth, topicIDs.length));

                IncomeChart scoreChart = new IncomeChart();
                scoreChart.setConfig(scoreChartConfig);
                int chartHeight = (int) (displayMetrics.widthPixels * 0.75); // three quarters of the screen width

                LinearLayout scoreChartLayout = (LinearLayout) n().findViewById(R.id.scoreChart);
                scoreChartLayout.setVisibility(View.VISIBLE);
                scoreChartLayout.removeAllViews();
                View scoreView = scoreChart.createView(n());
                scoreView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight));
                scoreChartLayout.addView(scoreView);

                ListView listViewLegends1 = (ListView) n().findViewById(R.id.listViewLegends1);
                ListView listViewLegends2 = (ListView) n().findViewById(R.id.listViewLegends2);
                legendSplitIndex = (int) Math.ceil((float) topicIDs.length / 2);
                String[] legendstxt1 = Arrays.copyOfRange(topicLabels, 0, legendSplitIndex);
                int[] colors1 = Arrays.copyOfRange(colors, 0, legendSplitIndex);
                legendAdapter1 = new LegendListAdapter(n(), legendstxt1, colors1);
                if (legendAdapter1 != null) {
                    listViewLegends1.setAdapter(legendAdapter1);
                }

                String[] legendstxt2 = Arrays.copyOfRange(topicLabels, legendSplitIndex, topicIDs.length);
                int[] colors2 = Arrays.copyOfRange(colors, legendSplitIndex, topicIDs.length);
                legendAdapter2 = new LegendListAdapter(n(), legendstxt2, colors2);
                if (legendAdapter2 != null) {
                    listViewLegends2.setAdapter(legendAdapter2);
                }
                LinearLayout legendsList = (LinearLayout) n().findViewById(R.id.legendsList);
                legendsList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FontHelper.getListViewHeight(listViewLegends1)));
                n().findViewById(R.id.tvAvgAnswerInsecs).setVisibility(View.VISIBLE);

                ChartConfig ansChartConfig = new ChartConfig(topicIDs, avgAnswerInSecs, colors, maxAnsInSec, topicIDs.length,
                        n().getResources().getString(R.string.yAxisTitleAnswerInSecs),
                        n().getResources().getInteger(R.integer.barChartYaxisLabelsAnswerInSecs),
                        AppUtils.calculateBarWidth(n().getResources().getInteger(R.integer.barChartYaxisLabels) * minBarWidth, minBarWidth, maxBarWidth, topicIDs.length));

                IncomeChart ansChart = new IncomeChart();
                ansChart.setConfig(ansChartConfig);
                chartHeight = displayMetrics.widthPixels / 2; // half the screen width

                LinearLayout ansChartLayout = (LinearLayout) n().findViewById(R.id.ansChart);
                ansChartLayout.setVisibility(View.VISIBLE);
                ansChartLayout.removeAllViews();
                View ansView = ansChart.createView(n());
                ansView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartHeight));
                ansChartLayout.addView(ansView);
            } else { // barsByTopic == null || barsByTopic.size() == 0
                String tvOverallScoreTxt = n().getResources().getString(R.string.tvOverallScore) + "&nbsp;-&nbsp;0";
                overallScoreView.setText(Html.fromHtml(tvOverallScoreTxt));
                overallScoreView.setVisibility(View.VISIBLE);
                balancedCoinsView.setText("0");
                balancedCoinsView.setVisibility(View.VISIBLE);
            }
        }
    }

    final void showAnsweringPattern() {
        if (!destroyed && ((QuizActivity) n()).pieCharts != null && ((QuizActivity) n()).pieCharts.size() > 1) {
            // more than the overall pie chart exists
            pageCount = ((QuizActivity) n()).pieCharts.size();
            ViewGroup horizontalPieChartLayout = (ViewGroup) n().findViewById(R.id.graphLayout);
            TextView[] tvArray = new TextView[pageCount];
            for (int idx = 0; idx < tvArray.length; idx++){
                tvArray[idx] = new TextView(n());
                if (idx == 0)
                    tvArray[idx].setText(n().getResources().getString(R.string.tvOverallAnsweringPattern));
                else
                    tvArray[idx].setText(((QuizActivity) n()).pieCharts.get(idx).getTopicDesc());

                tvArray[idx].setTextAppearance(n(), R.style.codeFont_black);
                tvArray[idx].setGravity(Gravity.CENTER);
            }

            ViewPager pager = (ViewPager) horizontalPieChartLayout.findViewById(R.id.horizontalPieChartViewPager);
            LinearLayout.LayoutParams screenLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (displayMetrics.widthPixels * 0.7));
            pager.setLayoutParams(screenLp);
            ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(q(),
                    pageCount, new ScreenSlidePieChartFragment(), null);
            pager.setAdapter(pagerAdapter);
            pagerLayout.setVisibility(View.VISIBLE);

            ViewGroup pagerHeader = (ViewGroup) n().findViewById(R.id.pagerHeader);
            ViewGroup dots2 = (ViewGroup) n().findViewById(R.id.pagerDotsLayout2);
            pager.a(new ScoreTabPageChangeListener(PlayerScoreFragment.this, pagerHeader, tvArray, dots2));
            pagerHeader.addView(tvArray[0]);
            AppUtils.updatePagerDots(0, pageCount, dots2, n());

        }

        pagerShown = true;

        if (!chartsShown && !pagerShown && !destroyed) {
            noScoreView.setLayoutParams(chartLayoutParams);
            noScoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void E() {
        destroyed = true;

        if (rankTask != null && !rankTask.isCancelled()) {
            rankTask.cancel(true);
        }

        if (loadingIndicator !=  null) {
            loadingIndicator.dismiss();
        }

        super.E();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(savedInstanceState);
        n().invalidateOptionsMenu();
        return inflater.inflate(R.layout.player_score,
                container, false);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        arguments = k();

        noScoreView = (TextView) n().findViewById(R.id.tvNoScoreDataAvail);
        pagerLayout = (LinearLayout) n().findViewById(R.id.pagerLayout);
        overallScoreView = (TextView) n().findViewById(R.id.tvOverAllScore);
        balancedCoinsView = (TextView) n().findViewById(R.id.tvBalancedCoins);

        // reset the flags
        destroyed = false;
        chartsShown = false;
        pagerShown = false;

        noScoreView.setVisibility(View.GONE); // do not show initially
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(n(), ""));
        ((QuizActivity) n()).g().a(n().getResources().getString(R.string.scoreLabel));

        displayMetrics = new DisplayMetrics();
        n().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        chartLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // top margin at 30% of the screen height
        chartLayoutParams.setMargins(0, (int) (displayMetrics.heightPixels * 0.3), 0, 0);

        rootLayout = (ViewGroup) n().findViewById(R.id.rootlayout);
        FontHelper.applyFont(n().getAssets(), rootLayout);

        if (arguments.getParcelable("PlayerInfo") != null &&
                arguments.getParcelable("ParameterSetup") != null) {

            rankStatus = emptyState;

            rankTask = (PlayerScoreTask) new PlayerScoreTask(PlayerScoreFragment.this).execute("funYQSSelectData", "call GetPlayerRank(" + ((QuizActivity) n()).playerInfo.getPlayerId() + ")");
            loadingIndicator = new DelayedProgressDialog(n());
            if (loadingIndicator != null) {
                loadingIndicator.show();
            }
        } else {
            if (n() != null) {
                AppUtils.handleMissingData(n());
            }
        }
    }

    @Override
    public void e() {
        super.e();
        n().findViewById(R.id.tvAnsweringPattern).setVisibility(View.GONE);

        ViewGroup rootView = (ViewGroup) n().getWindow().getDecorView();
        FontHelper.applyFont(n().getAssets(), rootView);
    }
}
