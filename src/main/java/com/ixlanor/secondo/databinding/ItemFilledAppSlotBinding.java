/*
 * Binds the item_filled_app_slot layout, a RelativeLayout root with a badge view, an icon image, a
 * RelativeLayout with the ID view_app_icon, a Lottie animation view and a title label. The inflate
 * overloads build the view without attaching it during inflation and hand it to bind. bind looks
 * up each required child in a fixed order and either returns the filled holder or throws. Every
 * field is final and set once in the private constructor, so a binding always refers to the views
 * of one inflated item.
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

public final class ItemFilledAppSlotBinding implements ViewBinding {
    public final SmallBadgeView badge;

    public final ImageView ivAppIcon;

    /**
     * Same object as rootView, because bind casts the root view itself into this field.
     */
    public final RelativeLayout listItem;

    public final LottieAnimationView lottieView;

    private final RelativeLayout rootView;

    public final TextView tvAppTitle;

    public final RelativeLayout viewAppIcon;

    private ItemFilledAppSlotBinding(RelativeLayout rootView, SmallBadgeView badge, ImageView ivAppIcon, RelativeLayout listItem, LottieAnimationView lottieView, TextView tvAppTitle, RelativeLayout viewAppIcon) {
        this.rootView = rootView;
        this.badge = badge;
        this.ivAppIcon = ivAppIcon;
        this.listItem = listItem;
        this.lottieView = lottieView;
        this.tvAppTitle = tvAppTitle;
        this.viewAppIcon = viewAppIcon;
    }

    /**
     * Lookups run in order: badge, iv_app_icon, lottie_view, tv_app_title, view_app_icon. id
     * carries the current ID, so the exception reports the first null one. Reordering these steps
     * changes which ID is reported.
     */
    public static ItemFilledAppSlotBinding bind(View view) {
        int id = R.id.badge;
        SmallBadgeView badge = (SmallBadgeView) ViewBindings.findChildViewById(view, id);
        if (badge != null) {
            id = R.id.iv_app_icon;
            ImageView ivAppIcon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (ivAppIcon != null) {
                // This cast runs only once badge and iv_app_icon are found, so a root that is a
                // ViewGroup of another type fails here with ClassCastException before the
                // remaining lookups.
                RelativeLayout listItem = (RelativeLayout) view;
                id = R.id.lottie_view;
                LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                if (lottieView != null) {
                    id = R.id.tv_app_title;
                    TextView tvAppTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (tvAppTitle != null) {
                        id = R.id.view_app_icon;
                        // Checked last, so reaching the constructor means all five child lookups
                        // returned non-null.
                        RelativeLayout viewAppIcon = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                        if (viewAppIcon != null) {
                            return new ItemFilledAppSlotBinding((RelativeLayout) view, badge, ivAppIcon, listItem, lottieView, tvAppTitle, viewAppIcon);
                        }
                    }
                }
            }
        }
        // Because id was advanced before each lookup, a layout missing only tv_app_title reports
        // tv_app_title here, not badge.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Passing no parent means layout params declared on the root are not applied, and the view
     * stays detached until the caller adds it.
     */
    public static ItemFilledAppSlotBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attach only when attachToParent is true, which requires a non-null viewGroup. Otherwise the caller adds
     * the returned root itself.
     */
    public static ItemFilledAppSlotBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_filled_app_slot, viewGroup, false);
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
