/*
 * Binds the item_filled_pinned_slot layout, a RelativeLayout root with a badge view, an icon
 * image, a RelativeLayout with the ID view_app_icon, a Lottie animation view, a title label and a
 * plain view_circle_background view. Callers get a binding from either inflate overload, which
 * inflates without attaching, optionally adds the root to a parent, and then calls bind. bind may
 * also be given a root that is already inflated. bind checks every required child in order and
 * builds the holder through the private constructor only after all are found, so each child field
 * of a returned binding is non-null.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixlanor.secondo.R;
import com.ixlanor.secondo.widget.appslot.SmallBadgeView;

public final class ItemFilledPinnedSlotBinding implements ViewBinding {
    public final SmallBadgeView badge;

    public final ImageView ivAppIcon;

    /**
     * Refers to the root itself, the same object as rootView.
     */
    public final RelativeLayout listItem;

    public final LottieAnimationView lottieView;

    private final RelativeLayout rootView;

    public final TextView tvAppTitle;

    public final RelativeLayout viewAppIcon;

    /**
     * Typed only as View, so bind stores it without a cast and accepts any view class carrying
     * this ID.
     */
    public final View viewCircleBackground;

    private ItemFilledPinnedSlotBinding(RelativeLayout rootView, SmallBadgeView badge, ImageView ivAppIcon, RelativeLayout listItem, LottieAnimationView lottieView, TextView tvAppTitle, RelativeLayout viewAppIcon, View viewCircleBackground) {
        this.rootView = rootView;
        this.badge = badge;
        this.ivAppIcon = ivAppIcon;
        this.listItem = listItem;
        this.lottieView = lottieView;
        this.tvAppTitle = tvAppTitle;
        this.viewAppIcon = viewAppIcon;
        this.viewCircleBackground = viewCircleBackground;
    }

    /**
     * Six required lookups run in order, ending with view_circle_background. id always holds the ID
     * being checked, so the thrown message names the first one that returned null.
     */
    public static ItemFilledPinnedSlotBinding bind(View view) {
        int id = R.id.badge;
        SmallBadgeView badge = (SmallBadgeView) ViewBindings.findChildViewById(view, id);
        if (badge != null) {
            id = R.id.iv_app_icon;
            ImageView ivAppIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivAppIcon != null) {
                // This cast runs only after the first two lookups succeed, so the root's type is
                // checked once badge and iv_app_icon exist.
                RelativeLayout listItem = (RelativeLayout) view;
                id = R.id.lottie_view;
                LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                if (lottieView != null) {
                    id = R.id.tv_app_title;
                    TextView tvAppTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvAppTitle != null) {
                        id = R.id.view_app_icon;
                        RelativeLayout viewAppIcon = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                        if (viewAppIcon != null) {
                            // The sixth and last lookup; the other five have already returned
                            // non-null by this point.
                            id = R.id.view_circle_background;
                            View viewCircleBackground = ViewBindings.findChildViewById(view, id);
                            if (viewCircleBackground != null) {
                                return new ItemFilledPinnedSlotBinding((RelativeLayout) view, badge, ivAppIcon, listItem, lottieView, tvAppTitle, viewAppIcon, viewCircleBackground);
                            }
                        }
                    }
                }
            }
        }
        // Example: if only lottie_view is absent, id was last set to lottie_view, so that name
        // appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passes no parent and false, so the root's own layout params are dropped and the caller must
     * attach it.
     */
    public static ItemFilledPinnedSlotBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent true requires a non-null viewGroup. Inflation itself never attaches, so parent layout
     * params still apply.
     */
    public static ItemFilledPinnedSlotBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_filled_pinned_slot, viewGroup, false);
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
