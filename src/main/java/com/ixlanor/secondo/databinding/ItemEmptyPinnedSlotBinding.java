/*
 * Binds the item_empty_pinned_slot layout, a LinearLayout root holding the iv_circle image and the
 * tv_text label, into one holder with typed fields. The inflate overloads build the view and then
 * call bind, which requires both children and throws a NullPointerException naming the first one
 * it cannot find. bind also works on a view inflated elsewhere. A root that is not a LinearLayout
 * fails the cast with ClassCastException.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class ItemEmptyPinnedSlotBinding implements ViewBinding {
    public final ImageView ivCircle;

    /**
     * The same LinearLayout object as rootView, since bind casts the root once for each field and
     * passes both.
     */
    public final LinearLayout listItem;

    private final LinearLayout rootView;

    public final TextView tvText;

    private ItemEmptyPinnedSlotBinding(LinearLayout rootView, ImageView ivCircle, LinearLayout listItem, TextView tvText) {
        this.rootView = rootView;
        this.ivCircle = ivCircle;
        this.listItem = listItem;
        this.tvText = tvText;
    }

    /**
     * id follows the lookup order, iv_circle then tv_text, so the message names whichever was
     * missing first.
     */
    public static ItemEmptyPinnedSlotBinding bind(View view) {
        int id = R.id.iv_circle;
        ImageView ivCircle = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivCircle != null) {
            // The root is cast only after iv_circle is found, so a missing iv_circle is reported
            // as a NullPointerException even when the root has the wrong type.
            LinearLayout listItem = (LinearLayout) view;
            id = R.id.tv_text;
            TextView tvText = (TextView) ViewBindings.findChildViewById(view, id);
            if (tvText != null) {
                return new ItemEmptyPinnedSlotBinding((LinearLayout) view, ivCircle, listItem, tvText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemEmptyPinnedSlotBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * If attachToParent is true, viewGroup must be non-null. Passing it while attachToParent is false still supplies layout
     * params without attaching.
     */
    public static ItemEmptyPinnedSlotBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_empty_pinned_slot, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
