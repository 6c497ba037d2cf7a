/*
 * Wraps the health_trend layout, whose root is a RelativeLayout holding a title row, a badge
 * image, an arrow and a container frame. inflate creates the views and delegates to bind, which
 * fetches six children one after another and builds the binding only when all are present. If any
 * is absent, bind throws a NullPointerException carrying the resource name of the first one
 * missing. The private rootView is exposed through getRoot, and the other fields are public and
 * final.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class HealthTrendBinding implements ViewBinding {
    public final ImageView arrow;
    public final FrameLayout container;
    public final ImageView ivWhatsNewBadge;
    public final RelativeLayout layoutTitle;
    private final RelativeLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    /**
     * Private, so bind is the only caller, and it passes each child only after checking it against
     * null.
     */
    private HealthTrendBinding(RelativeLayout rootView, ImageView arrow, FrameLayout container, ImageView ivWhatsNewBadge, RelativeLayout layoutTitle, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.container = container;
        this.ivWhatsNewBadge = ivWhatsNewBadge;
        this.layoutTitle = layoutTitle;
        this.subtitle = subtitle;
        this.title = title;
    }

    public static HealthTrendBinding bind(View view) {
        // Lookups run in a fixed order, and id is updated just before each one. If several views
        // are absent, the error names only the first in this order, so arrow is reported before
        // container.
        int id = R.id.arrow;
        ImageView arrow = (ImageView) ViewBindings.findChildViewById(view, R.id.arrow);
        if (arrow != null) {
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.container);
            if (container != null) {
                id = R.id.iv_whats_new_badge;
                ImageView ivWhatsNewBadge = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_whats_new_badge);
                if (ivWhatsNewBadge != null) {
                    id = R.id.layout_title;
                    RelativeLayout layoutTitle = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.layout_title);
                    if (layoutTitle != null) {
                        id = R.id.subtitle;
                        TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.subtitle);
                        if (subtitle != null) {
                            id = R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                            if (title != null) {
                                // Only now is the passed view cast to RelativeLayout; a root of
                                // another type throws ClassCastException even though all six
                                // children were found.
                                return new HealthTrendBinding((RelativeLayout) view, arrow, container, ivWhatsNewBadge, layoutTitle, subtitle, title);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" form. For example, if only
        // subtitle is absent, the message ends with ":id/subtitle".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static HealthTrendBinding inflate(LayoutInflater layoutInflater) {
        // Overload for callers with no parent; the inflated root is neither attached nor given
        // parent-based layout parameters.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static HealthTrendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the inflated root itself. The manual
        // addView below then performs the attachment when it is asked for.
        View view = layoutInflater.inflate(R.layout.health_trend, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null viewGroup when attachToParent is true; with the one-argument
            // overload this branch is never taken.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
