/*
 * Binds the complications_draganddrop_target_layout_one_sub_complication layout, whose root is a
 * BehaviourDragAndDropTargetLayout holding nine required children: two ImageViews, two
 * RelativeLayouts, three FillLayouts and two FrameLayouts. inflate builds the tree without
 * attaching it, adds it to parent when asked, and hands it to bind. bind resolves the children one
 * by one in a fixed order. It returns a binding with all nine fields set only when every lookup
 * succeeds, and otherwise throws a NullPointerException naming the first missing resource ID. The
 * binding keeps the views it was given and does no further lookups.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.screens.behaviourconfiguration.BehaviourDragAndDropTargetLayout;
import com.ixlanor.secondo.screens.notification.widget.FillLayout;

public final class ComplicationsDraganddropTargetLayoutOneSubComplicationBinding implements ViewBinding {
    /**
     * Holds the root as its own layout type, so getRoot callers get it without casting. bind casts
     * rootView to this type, which throws ClassCastException if the layout's root is of another
     * type.
     */
    private final BehaviourDragAndDropTargetLayout rootView;

    public final ImageView doubleCrownLine;

    public final RelativeLayout draganddropSourceGridViewPlaceHolder;

    /**
     * dropContainer1 to dropContainer3 are separate FillLayout children, each found by its own ID,
     * drop_container_1 to drop_container_3.
     */
    public final FillLayout dropContainer1;

    public final FillLayout dropContainer2;

    public final FillLayout dropContainer3;

    public final RelativeLayout dropTargetLayer;

    public final FrameLayout dropTargetsContainerLayout;

    public final FrameLayout dropTargetsDoubleCrownContainerLayout;

    public final ImageView watchPlaceholder;

    private ComplicationsDraganddropTargetLayoutOneSubComplicationBinding(
            BehaviourDragAndDropTargetLayout rootView, ImageView doubleCrownLine,
            RelativeLayout draganddropSourceGridViewPlaceHolder, FillLayout dropContainer1,
            FillLayout dropContainer2, FillLayout dropContainer3, RelativeLayout dropTargetLayer,
            FrameLayout dropTargetsContainerLayout,
            FrameLayout dropTargetsDoubleCrownContainerLayout, ImageView watchPlaceholder) {
        this.rootView = rootView;
        this.doubleCrownLine = doubleCrownLine;
        this.draganddropSourceGridViewPlaceHolder = draganddropSourceGridViewPlaceHolder;
        this.dropContainer1 = dropContainer1;
        this.dropContainer2 = dropContainer2;
        this.dropContainer3 = dropContainer3;
        this.dropTargetLayer = dropTargetLayer;
        this.dropTargetsContainerLayout = dropTargetsContainerLayout;
        this.dropTargetsDoubleCrownContainerLayout = dropTargetsDoubleCrownContainerLayout;
        this.watchPlaceholder = watchPlaceholder;
    }

    @Override
    public BehaviourDragAndDropTargetLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate with no parent and no attach, so the root gets no layout params from a
     * parent.
     */
    public static ComplicationsDraganddropTargetLayoutOneSubComplicationBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComplicationsDraganddropTargetLayoutOneSubComplicationBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent
        // without adding the view. The explicit addView below does the attaching and needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.complications_draganddrop_target_layout_one_sub_complication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComplicationsDraganddropTargetLayoutOneSubComplicationBinding bind(View rootView) {
        int id;
        // Each lookup first stores its ID in id and then searches under rootView. A null result
        // skips every deeper check and falls through to the break, so the error always names the
        // first child that was not found.
        missingId: {
            id = R.id.double_crown_line;
            ImageView doubleCrownLine = (ImageView) ViewBindings.findChildViewById(rootView, R.id.double_crown_line);
            if (doubleCrownLine != null) {
                id = R.id.draganddrop_source_grid_view_place_holder;
                RelativeLayout draganddropSourceGridViewPlaceHolder = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.draganddrop_source_grid_view_place_holder);
                if (draganddropSourceGridViewPlaceHolder != null) {
                    id = R.id.drop_container_1;
                    FillLayout dropContainer1 = (FillLayout) ViewBindings.findChildViewById(rootView, R.id.drop_container_1);
                    if (dropContainer1 != null) {
                        id = R.id.drop_container_2;
                        FillLayout dropContainer2 = (FillLayout) ViewBindings.findChildViewById(rootView, R.id.drop_container_2);
                        if (dropContainer2 != null) {
                            id = R.id.drop_container_3;
                            FillLayout dropContainer3 = (FillLayout) ViewBindings.findChildViewById(rootView, R.id.drop_container_3);
                            if (dropContainer3 != null) {
                                id = R.id.drop_target_layer;
                                RelativeLayout dropTargetLayer = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.drop_target_layer);
                                if (dropTargetLayer != null) {
                                    id = R.id.drop_targets_container_layout;
                                    FrameLayout dropTargetsContainerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.drop_targets_container_layout);
                                    if (dropTargetsContainerLayout != null) {
                                        id = R.id.drop_targets_double_crown_container_layout;
                                        FrameLayout dropTargetsDoubleCrownContainerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.drop_targets_double_crown_container_layout);
                                        if (dropTargetsDoubleCrownContainerLayout != null) {
                                            // This is the ninth and last lookup; reaching the
                                            // constructor below means all nine views were found.
                                            id = R.id.watch_placeholder;
                                            ImageView watchPlaceholder = (ImageView) ViewBindings.findChildViewById(rootView, R.id.watch_placeholder);
                                            if (watchPlaceholder != null) {
                                                // The root cast happens only after every child is
                                                // found, so a missing child is reported before a
                                                // root of the wrong type is detected.
                                                return new ComplicationsDraganddropTargetLayoutOneSubComplicationBinding((BehaviourDragAndDropTargetLayout) rootView,
                                                        doubleCrownLine, draganddropSourceGridViewPlaceHolder,
                                                        dropContainer1, dropContainer2, dropContainer3,
                                                        dropTargetLayer, dropTargetsContainerLayout,
                                                        dropTargetsDoubleCrownContainerLayout,
                                                        watchPlaceholder);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Example: if drop_container_1 and drop_container_2 exist but drop_container_3 does not,
        // id is R.id.drop_container_3 here. getResourceName turns it into the package-qualified
        // name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
