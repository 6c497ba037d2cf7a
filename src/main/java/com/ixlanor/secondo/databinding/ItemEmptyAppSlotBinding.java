/*
 * Wraps the root of the item_empty_app_slot layout together with its one required child, the
 * iv_circle image, so callers reach both through typed fields. Either inflate overload creates the
 * view and passes it to bind. bind checks for the child and builds the holder, and it can also be
 * called on a view that was inflated elsewhere.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class ItemEmptyAppSlotBinding implements ViewBinding {
    public final ImageView ivCircle;

    /**
     * Holds the same RelativeLayout object as rootView, because bind passes the cast root for
     * both.
     */
    public final RelativeLayout listItem;

    private final RelativeLayout rootView;

    private ItemEmptyAppSlotBinding(RelativeLayout rootView, ImageView ivCircle, RelativeLayout listItem) {
        this.rootView = rootView;
        this.ivCircle = ivCircle;
        this.listItem = listItem;
    }

    public static ItemEmptyAppSlotBinding bind(View view) {
        ImageView ivCircle = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_circle);
        if (ivCircle != null) {
            RelativeLayout listItem = (RelativeLayout) view;
            return new ItemEmptyAppSlotBinding(listItem, ivCircle, listItem);
        }
        // Reached only when iv_circle is not found under view, so the message always names that
        // ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_circle)));
    }

    /**
     * Inflates with no parent, so layout params declared on the root are not applied and the view
     * stays unattached.
     */
    public static ItemEmptyAppSlotBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemEmptyAppSlotBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The view is added to viewGroup only when attachToParent is true, and viewGroup must then be non-null.
        // It is never attached during inflation, so layout params still come from the parent.
        View root = layoutInflater.inflate(R.layout.item_empty_app_slot, viewGroup, false);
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
