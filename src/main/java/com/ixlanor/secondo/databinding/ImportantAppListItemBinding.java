/*
 * Binds one row of the important_app_list_item layout: an app icon, an app name and a
 * not-installed label inside a RelativeLayout. inflate creates the row and delegates to bind. bind
 * checks the three children in order and returns a binding only when all exist. A missing child
 * produces a NullPointerException whose message is the resource name of that child.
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

import com.ixlanor.secondo.R;

public final class ImportantAppListItemBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView notInstalled;
    private final RelativeLayout rootView;

    private ImportantAppListItemBinding(RelativeLayout rootView, ImageView appIcon, TextView appName, TextView notInstalled) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.notInstalled = notInstalled;
    }

    public static ImportantAppListItemBinding bind(View view) {
        // id always holds the id of the current lookup, so the exception reports the first missing
        // view in the order app_icon, app_name, not_installed.
        int id = R.id.app_icon;
        ImageView appIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.app_icon);
        if (appIcon != null) {
            id = R.id.app_name;
            TextView appName = (TextView) ViewBindings.findChildViewById(view, R.id.app_name);
            if (appName != null) {
                id = R.id.not_installed;
                TextView notInstalled = (TextView) ViewBindings.findChildViewById(view, R.id.not_installed);
                if (notInstalled != null) {
                    // The root is cast rather than looked up, so a root that is not a
                    // RelativeLayout throws ClassCastException here.
                    return new ImportantAppListItemBinding((RelativeLayout) view, appIcon, appName, notInstalled);
                }
            }
        }
        // For example, with app_icon present but app_name absent, not_installed is never looked up
        // and the message ends with ":id/app_name".
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ImportantAppListItemBinding inflate(LayoutInflater layoutInflater) {
        // No parent is given, so the row's root receives no parent-derived layout parameters and
        // is not attached.
        return inflate(layoutInflater, null, false);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ImportantAppListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the row root, which bind needs;
        // attachment is handled separately below.
        View view = layoutInflater.inflate(R.layout.important_app_list_item, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null when attachToParent is true, otherwise this call throws.
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
