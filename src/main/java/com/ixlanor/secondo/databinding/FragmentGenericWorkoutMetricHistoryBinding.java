/*
 * Binds the history screen layout of a workout metric to typed fields. inflate creates the view
 * tree detached, adds it to the parent if asked, and passes the root to bind. bind looks up
 * fourteen child views in a fixed order and wraps the three trend children through
 * HealthTrendBinding.bind. A null result from any lookup jumps to a single exception that names
 * the id which failed.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.widget.chart.ChartView;

/**
 * Typed references to the views of the fragment_generic_workout_metric_history layout: the history screen of a
 * health metric, with its tabs, period row, chart and one trend panel per tab.
 */
public final class FragmentGenericWorkoutMetricHistoryBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tabWeek;
  @NonNull
  public final TextView tabMonth;
  @NonNull
  public final TextView tabYear;
  @NonNull
  public final ImageView btnPrevious;
  @NonNull
  public final TextView tvPeriodHeader;
  @NonNull
  public final TextView tvPeriod;
  @NonNull
  public final ImageView btnNext;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final ChartView chartView;
  /**
   * Each trend field is a binding for an included layout rather than a plain view.
   */
  @NonNull
  public final HealthTrendBinding trendWeek;
  @NonNull
  public final HealthTrendBinding trendMonth;
  @NonNull
  public final HealthTrendBinding trendYear;

  private FragmentGenericWorkoutMetricHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView tvTitle, @NonNull TextView tabWeek, @NonNull TextView tabMonth, @NonNull TextView tabYear,
      @NonNull ImageView btnPrevious, @NonNull TextView tvPeriodHeader, @NonNull TextView tvPeriod,
      @NonNull ImageView btnNext, @NonNull ScrollView scrollView, @NonNull ChartView chartView,
      @NonNull HealthTrendBinding trendWeek, @NonNull HealthTrendBinding trendMonth,
      @NonNull HealthTrendBinding trendYear) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.tabWeek = tabWeek;
    this.tabMonth = tabMonth;
    this.tabYear = tabYear;
    this.btnPrevious = btnPrevious;
    this.tvPeriodHeader = tvPeriodHeader;
    this.tvPeriod = tvPeriod;
    this.btnNext = btnNext;
    this.scrollView = scrollView;
    this.chartView = chartView;
    this.trendWeek = trendWeek;
    this.trendMonth = trendMonth;
    this.trendYear = trendYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericWorkoutMetricHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view. When attachToParent is true it is
    // added afterwards, which needs a non-null parent despite the @Nullable annotation.
    View root = inflater.inflate(R.layout.fragment_generic_workout_metric_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericWorkoutMetricHistoryBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after break missingId it still holds the id that failed.
    // Lookups run in the order below, so the first missing view is the one reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tab_week;
      TextView tabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tabWeek == null) break missingId;
      id = R.id.tab_month;
      TextView tabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tabMonth == null) break missingId;
      id = R.id.tab_year;
      TextView tabYear = ViewBindings.findChildViewById(rootView, id);
      if (tabYear == null) break missingId;
      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) break missingId;
      id = R.id.tv_period_header;
      TextView tvPeriodHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodHeader == null) break missingId;
      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) break missingId;
      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) break missingId;
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) break missingId;
      id = R.id.chart_view;
      ChartView chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) break missingId;
      id = R.id.trend_week;
      // Kept as a plain View until HealthTrendBinding.bind wraps it in the return below.
      View trendWeek = ViewBindings.findChildViewById(rootView, id);
      if (trendWeek == null) break missingId;
      id = R.id.trend_month;
      View trendMonth = ViewBindings.findChildViewById(rootView, id);
      if (trendMonth == null) break missingId;
      id = R.id.trend_year;
      View trendYear = ViewBindings.findChildViewById(rootView, id);
      if (trendYear == null) break missingId;
      // Reached only when all fourteen lookups succeed. The root cast needs a LinearLayout.
      return new FragmentGenericWorkoutMetricHistoryBinding((LinearLayout) rootView, btnBack, tvTitle, tabWeek,
          tabMonth, tabYear, btnPrevious, tvPeriodHeader, tvPeriod, btnNext, scrollView, chartView,
          HealthTrendBinding.bind(trendWeek), HealthTrendBinding.bind(trendMonth), HealthTrendBinding.bind(trendYear));
    }
    // getResourceName gives the full form package:id/name, such as
    // com.ixlanor.secondo:id/tab_month, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
