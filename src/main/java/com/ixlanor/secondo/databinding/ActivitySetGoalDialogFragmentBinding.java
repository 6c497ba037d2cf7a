/*
 * Binds the activity_set_goal_dialog_fragment layout, a LinearLayout root with a Button, a
 * NumberPicker and a TextView. inflate creates the tree unattached, adds it to parent only if
 * attachToParent is set, then calls bind. bind looks up the three children in a fixed order and
 * returns a binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first missing ID.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class ActivitySetGoalDialogFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnOk;

    public final NumberPicker setGoalNumberPicker;

    public final TextView title;

    private ActivitySetGoalDialogFragmentBinding(LinearLayout rootView, Button btnOk,
            NumberPicker setGoalNumberPicker, TextView title) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.setGoalNumberPicker = setGoalNumberPicker;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySetGoalDialogFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySetGoalDialogFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses parent to build layout params. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_set_goal_dialog_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySetGoalDialogFragmentBinding bind(View rootView) {
        int id;
        // Lookups run btn_ok, then setGoalNumberPicker, then title, and id is updated before each
        // one, so a break leaves the failing ID in id.
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_ok);
            if (btnOk != null) {
                id = R.id.setGoalNumberPicker;
                NumberPicker setGoalNumberPicker = (NumberPicker) ViewBindings.findChildViewById(rootView, R.id.setGoalNumberPicker);
                if (setGoalNumberPicker != null) {
                    id = R.id.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                    if (title != null) {
                        return new ActivitySetGoalDialogFragmentBinding((LinearLayout) rootView, btnOk,
                                setGoalNumberPicker, title);
                    }
                }
            }
            break missingId;
        }
        // Example: a layout that has the other two children but lacks title reaches here with id
        // set to R.id.title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
