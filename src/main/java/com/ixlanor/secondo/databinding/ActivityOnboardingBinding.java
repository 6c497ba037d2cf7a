/*
 * Binds the activity_onboarding layout: a root FrameLayout holding a FrameLayout with id
 * contentOnboarding and a ComposeView with id user_message_dialog. inflate builds the tree, adds
 * it to parent only when asked, and passes it to bind. bind looks up each required child in turn.
 * It either returns a binding holding both children or throws, naming the first one that is
 * absent.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class ActivityOnboardingBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout contentOnboarding;

    public final ComposeView userMessageDialog;

    private ActivityOnboardingBinding(FrameLayout rootView, FrameLayout contentOnboarding,
            ComposeView userMessageDialog) {
        this.rootView = rootView;
        this.contentOnboarding = contentOnboarding;
        this.userMessageDialog = userMessageDialog;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOnboardingBinding bind(View rootView) {
        int id;
        // id always holds the ID currently being looked up, so any failed lookup breaks out with
        // the missing view's ID ready for the error message.
        missingId: {
            id = R.id.contentOnboarding;
            FrameLayout contentOnboarding = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.contentOnboarding);
            if (contentOnboarding != null) {
                id = R.id.user_message_dialog;
                ComposeView userMessageDialog = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.user_message_dialog);
                if (userMessageDialog != null) {
                    return new ActivityOnboardingBinding((FrameLayout) rootView, contentOnboarding,
                            userMessageDialog);
                }
            }
            break missingId;
        }
        // Example: if contentOnboarding is found but user_message_dialog is not, id is
        // R.id.user_message_dialog, and the message gives its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
