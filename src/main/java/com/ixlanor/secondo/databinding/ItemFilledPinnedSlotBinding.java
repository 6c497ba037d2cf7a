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

/**
 * Binds item_filled_pinned_slot. It has the same children as the filled app slot, plus
 * viewCircleBackground. listItem is the root.
 */
public final class ItemFilledPinnedSlotBinding implements ViewBinding {
    public final SmallBadgeView badge;

    public final ImageView ivAppIcon;

    public final RelativeLayout listItem;

    public final LottieAnimationView lottieView;

    private final RelativeLayout rootView;

    public final TextView tvAppTitle;

    public final RelativeLayout viewAppIcon;

    public final View viewCircleBackground;

    private ItemFilledPinnedSlotBinding(RelativeLayout relativeLayout, SmallBadgeView smallBadgeView, ImageView imageView, RelativeLayout relativeLayout2, LottieAnimationView lottieAnimationView, TextView textView, RelativeLayout relativeLayout3, View view) {
        this.rootView = relativeLayout;
        this.badge = smallBadgeView;
        this.ivAppIcon = imageView;
        this.listItem = relativeLayout2;
        this.lottieView = lottieAnimationView;
        this.tvAppTitle = textView;
        this.viewAppIcon = relativeLayout3;
        this.viewCircleBackground = view;
    }

    /**
     * Six required lookups run in order, ending with view_circle_background. id always holds the ID
     * being checked, so the thrown message names the first one that returned null.
     */
    public static ItemFilledPinnedSlotBinding bind(View view) {
        int id = R.id.badge;
        // A child whose ID matches but whose type differs throws ClassCastException rather than
        // the missing-view exception.
        SmallBadgeView smallBadgeView = (SmallBadgeView) ViewBindings.findChildViewById(view, id);
        if (smallBadgeView != null) {
            id = R.id.iv_app_icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
            if (imageView != null) {
                // The root cast sits between the icon and lottie_view lookups. A wrong root type
                // only surfaces once the earlier children exist.
                RelativeLayout relativeLayout = (RelativeLayout) view;
                id = R.id.lottie_view;
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
                if (lottieAnimationView != null) {
                    id = R.id.tv_app_title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.view_app_icon;
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                        if (relativeLayout2 != null) {
                            id = R.id.view_circle_background;
                            // This result is kept as a plain View without a cast, so any view type
                            // with this ID is accepted.
                            View findChildViewById = ViewBindings.findChildViewById(view, id);
                            if (findChildViewById != null) {
                                return new ItemFilledPinnedSlotBinding((RelativeLayout) view, smallBadgeView, imageView, relativeLayout, lottieAnimationView, textView, relativeLayout2, findChildViewById);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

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
