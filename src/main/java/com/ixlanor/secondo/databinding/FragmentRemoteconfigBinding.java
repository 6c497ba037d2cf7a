/*
 * Wraps the fragment_remoteconfig layout. inflate builds the view tree and passes it to bind,
 * which requires one TextView child, remoteconfig_text, under a ScrollView root. A binding exists
 * only when that child is found, so its field can be used without null checks.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentRemoteconfigBinding implements ViewBinding {
    private final ScrollView rootView;
    public final TextView remoteconfigText;

    private FragmentRemoteconfigBinding(ScrollView rootView, TextView remoteconfigText) {
        this.rootView = rootView;
        this.remoteconfigText = remoteconfigText;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentRemoteconfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because the root is added by addView after
     * inflation rather than by the inflater.
     */
    public static FragmentRemoteconfigBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_remoteconfig, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRemoteconfigBinding bind(View rootView) {
        TextView remoteconfigText = (TextView) ViewBindings.findChildViewById(rootView, R.id.remoteconfig_text);
        // A missing child is reported by its resource name, as returned by getResourceName, rather
        // than by the raw int id.
        if (remoteconfigText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.remoteconfig_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a ScrollView.
        return new FragmentRemoteconfigBinding((ScrollView) rootView, remoteconfigText);
    }
}
