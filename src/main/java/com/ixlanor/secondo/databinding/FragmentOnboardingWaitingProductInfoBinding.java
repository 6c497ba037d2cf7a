/*
 * Wraps the fragment_onboarding_waiting_product_info layout. The binding keeps only the root
 * LinearLayout because no child views are bound, and inflate forwards the inflated view to bind.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

public final class FragmentOnboardingWaitingProductInfoBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentOnboardingWaitingProductInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOnboardingWaitingProductInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation uses the parent only for layout parameters. Attaching happens through addView,
     * which needs a non-null parent when attachToParent is true.
     */
    public static FragmentOnboardingWaitingProductInfoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_waiting_product_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOnboardingWaitingProductInfoBinding bind(View rootView) {
        // With no child lookups, this is the only null guard. A root that is not a LinearLayout
        // fails instead at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentOnboardingWaitingProductInfoBinding((LinearLayout) rootView);
    }
}
