/*
 * Connects the fragment_watch_update_completed layout to typed fields. The inflate overloads build
 * the view tree and pass its root to bind. bind looks up the change log container and then the
 * done button, and only when both are found does it call the private constructor. Since that
 * constructor is reachable only through bind, every instance holds non-null views. A missing view
 * instead ends in a NullPointerException that names its resource.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentWatchUpdateCompletedBinding implements ViewBinding {
    public final LinearLayout changeLogView;
    private final LinearLayout rootView;
    public final Button updateDoneButton;

    private FragmentWatchUpdateCompletedBinding(LinearLayout rootView, LinearLayout changeLogView, Button updateDoneButton) {
        this.rootView = rootView;
        this.changeLogView = changeLogView;
        this.updateDoneButton = updateDoneButton;
    }

    public static FragmentWatchUpdateCompletedBinding bind(View view) {
        // id is set before each lookup, so the exception below names the first view that came back
        // null.
        int id = R.id.change_log_view;
        LinearLayout changeLogView = (LinearLayout) ViewBindings.findChildViewById(view, R.id.change_log_view);
        if (changeLogView != null) {
            id = R.id.update_done_button;
            Button updateDoneButton = (Button) ViewBindings.findChildViewById(view, R.id.update_done_button);
            if (updateDoneButton != null) {
                // The root is not looked up; it is cast to LinearLayout, so a view whose root is
                // another type fails here with a ClassCastException.
                return new FragmentWatchUpdateCompletedBinding((LinearLayout) view, changeLogView, updateDoneButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentWatchUpdateCompletedBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, LayoutInflater has nothing to build layout parameters from, so the
        // root's layout_ attributes are ignored.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentWatchUpdateCompletedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent lets the root get matching layout parameters. attachToRoot stays
        // false, because with true inflate would return the parent, and bind would then search the
        // wrong view.
        View view = layoutInflater.inflate(R.layout.fragment_watch_update_completed, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null whenever attachToParent is true, or this call throws.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
