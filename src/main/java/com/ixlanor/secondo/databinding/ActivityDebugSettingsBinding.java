/*
 * Binds the activity_debug_settings layout, whose root FrameLayout is also exposed as content. The
 * inflate overloads build the view tree and pass it to bind. bind looks up no children, so it
 * fails only on a null root or, through the cast, on a root that is not a FrameLayout.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

public final class ActivityDebugSettingsBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout content;

    private ActivityDebugSettingsBinding(FrameLayout rootView, FrameLayout content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityDebugSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDebugSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_debug_settings, parent, false);
        // Passing parent with attach false gives the root its layout params from parent. With
        // attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDebugSettingsBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout content = (FrameLayout) rootView;

        return new ActivityDebugSettingsBinding((FrameLayout) rootView, content);
    }
}
