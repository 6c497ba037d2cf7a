package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

/**
 * Binds item_configurable_metric. The root must be a RelativeLayout, and the layout must hold both
 * an img ImageView and a tv_metric_name TextView.
 */
public final class ItemConfigurableMetricBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageView img;

    public final TextView tvMetricName;

    private ItemConfigurableMetricBinding(RelativeLayout rootView, ImageView img, TextView tvMetricName) {
        this.rootView = rootView;
        this.img = img;
        this.tvMetricName = tvMetricName;
    }

    /**
     * id is updated before each lookup, so the exception names the first required child that came
     * back null. A root that is not a RelativeLayout throws ClassCastException instead.
     */
    public static ItemConfigurableMetricBinding bind(View view) {
        int id = R.id.img;
        ImageView img = (ImageView) ViewBindings.findChildViewById(view, id);
        if (img != null) {
            id = R.id.tv_metric_name;
            TextView tvMetricName = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvMetricName != null) {
                return new ItemConfigurableMetricBinding((RelativeLayout) view, img, tvMetricName);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemConfigurableMetricBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against and are
        // not applied.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflation never attaches, so the parent's layout params are still generated. Only a true attachToParent
     * adds the view, and viewGroup must then be non-null.
     */
    public static ItemConfigurableMetricBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_configurable_metric, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
