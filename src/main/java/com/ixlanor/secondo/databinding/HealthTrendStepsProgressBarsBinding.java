/*
 * Binds the health_trend_steps_progress_bars layout, which pairs a current period with a previous
 * one. Each period has a ChartView, a name label, a progress label and a slash label. inflate
 * creates the tree under an optional parent and hands it to bind. bind walks eight nested lookups
 * in a fixed order and reaches the private constructor only when every lookup succeeds. Otherwise
 * it stops at the first miss and throws, naming that id. Callers then reach the widgets through
 * the public final fields and the root through getRoot.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.widget.chart.ChartView;

public final class HealthTrendStepsProgressBarsBinding implements ViewBinding {
    /**
     * The two ChartView fields are required in the same way as the TextViews, so bind fails if
     * either chart is missing from the layout.
     */
    public final ChartView chartCurrentPeriod;
    public final ChartView chartPreviousPeriod;
    /**
     * Private and exposed only through getRoot; it is the very view handed to bind, not a
     * separately looked-up child.
     */
    private final RelativeLayout rootView;
    public final TextView slash;
    public final TextView slashPrev;
    public final TextView tvCurrentPeriodName;
    public final TextView tvCurrentPeriodProgress;
    public final TextView tvPreviousPeriodName;
    public final TextView tvPreviousPeriodProgress;

    /**
     * Private constructor; each of the eight child arguments has already been checked for null by
     * bind, so no field of a built binding is null.
     */
    private HealthTrendStepsProgressBarsBinding(RelativeLayout rootView, ChartView chartCurrentPeriod, ChartView chartPreviousPeriod, TextView slash, TextView slashPrev, TextView tvCurrentPeriodName, TextView tvCurrentPeriodProgress, TextView tvPreviousPeriodName, TextView tvPreviousPeriodProgress) {
        this.rootView = rootView;
        this.chartCurrentPeriod = chartCurrentPeriod;
        this.chartPreviousPeriod = chartPreviousPeriod;
        this.slash = slash;
        this.slashPrev = slashPrev;
        this.tvCurrentPeriodName = tvCurrentPeriodName;
        this.tvCurrentPeriodProgress = tvCurrentPeriodProgress;
        this.tvPreviousPeriodName = tvPreviousPeriodName;
        this.tvPreviousPeriodProgress = tvPreviousPeriodProgress;
    }

    public static HealthTrendStepsProgressBarsBinding bind(View view) {
        // id tracks the id being fetched. Each assignment must stay before its lookup, or the
        // message would name the previous, already found view.
        int id = R.id.chart_current_period;
        ChartView chartCurrentPeriod = (ChartView) ViewBindings.findChildViewById(view, R.id.chart_current_period);
        if (chartCurrentPeriod != null) {
            id = R.id.chart_previous_period;
            ChartView chartPreviousPeriod = (ChartView) ViewBindings.findChildViewById(view, R.id.chart_previous_period);
            if (chartPreviousPeriod != null) {
                id = R.id.slash;
                TextView slash = (TextView) ViewBindings.findChildViewById(view, R.id.slash);
                if (slash != null) {
                    id = R.id.slash_prev;
                    TextView slashPrev = (TextView) ViewBindings.findChildViewById(view, R.id.slash_prev);
                    if (slashPrev != null) {
                        id = R.id.tv_current_period_name;
                        TextView tvCurrentPeriodName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_period_name);
                        if (tvCurrentPeriodName != null) {
                            id = R.id.tv_current_period_progress;
                            TextView tvCurrentPeriodProgress = (TextView) ViewBindings.findChildViewById(view, R.id.tv_current_period_progress);
                            if (tvCurrentPeriodProgress != null) {
                                id = R.id.tv_previous_period_name;
                                TextView tvPreviousPeriodName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_previous_period_name);
                                if (tvPreviousPeriodName != null) {
                                    id = R.id.tv_previous_period_progress;
                                    TextView tvPreviousPeriodProgress = (TextView) ViewBindings.findChildViewById(view, R.id.tv_previous_period_progress);
                                    if (tvPreviousPeriodProgress != null) {
                                        // The passed view becomes the root through a cast to
                                        // RelativeLayout, which throws ClassCastException if the
                                        // layout's root is another view type.
                                        return new HealthTrendStepsProgressBarsBinding((RelativeLayout) view, chartCurrentPeriod, chartPreviousPeriod, slash, slashPrev, tvCurrentPeriodName, tvCurrentPeriodProgress, tvPreviousPeriodName, tvPreviousPeriodProgress);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if chart_current_period, chart_previous_period and slash are found but
        // slash_prev is not, id is R.id.slash_prev and the message names it. The four later ids are
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static HealthTrendStepsProgressBarsBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with a null parent and no attachment, so the returned root has no parent and
        // its layout_ attributes are not applied.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static HealthTrendStepsProgressBarsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only to derive layout parameters. With attachToRoot false, inflate
        // returns the new root rather than the parent, which is what bind expects.
        View view = layoutInflater.inflate(R.layout.health_trend_steps_progress_bars, viewGroup, false);
        if (attachToParent) {
            // Attaching by hand keeps the result of inflate pointing at the layout root; viewGroup
            // must not be null on this path.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
