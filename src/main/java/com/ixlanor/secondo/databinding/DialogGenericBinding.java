/*
 * Binds the views of the generic dialog layout. inflate builds the layout and hands the root to
 * bind, which finds the five child views by id and keeps them in final fields. The root must be a
 * LinearLayout and every view is required, so a missing view ends bind with an exception that
 * names its id.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

/**
 * Binding for dialog_generic: a title, a text, up to two buttons and the progress shown while the first one works.
 */
public final class DialogGenericBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvBody;
    public final Button btnPrimary;
    public final Button btnSecondary;
    public final ProgressBar progressBar;

    private DialogGenericBinding(LinearLayout rootView, TextView tvTitle, TextView tvBody, Button btnPrimary,
            Button btnSecondary, ProgressBar progressBar) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvBody = tvBody;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.progressBar = progressBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogGenericBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static DialogGenericBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand afterwards, so attachToParent with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_generic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogGenericBinding bind(View rootView) {
        // id always holds the view being looked up. When a lookup fails, the message names that
        // id: a missing btn_secondary reports btn_secondary, not progress_bar.
        int id = R.id.tv_title;
        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            id = R.id.tv_body;
            TextView tvBody = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBody != null) {
                id = R.id.btn_primary;
                Button btnPrimary = (Button) ViewBindings.findChildViewById(rootView, id);
                if (btnPrimary != null) {
                    id = R.id.btn_secondary;
                    Button btnSecondary = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (btnSecondary != null) {
                        id = R.id.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            // The cast throws ClassCastException if the root is not a
                            // LinearLayout.
                            return new DialogGenericBinding((LinearLayout) rootView, tvTitle, tvBody, btnPrimary, btnSecondary, progressBar);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
