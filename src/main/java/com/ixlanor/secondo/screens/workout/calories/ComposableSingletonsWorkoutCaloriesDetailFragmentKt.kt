/*
 * Holds the fixed content of the calories detail screen's about section. One shared lambda, with a
 * ColumnScope receiver, puts the general about title above the calories about text.
 */
package com.ixlanor.secondo.screens.workout.calories

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixlanor.secondo.R
import com.ixlanor.secondo.screens.workout.components.AboutDescription
import com.ixlanor.secondo.screens.workout.components.AboutTitle

/**
 * CaloriesInfoText invokes this object's lambda with its own ColumnScope, so both texts stack
 * inside the about slot's column.
 */
object ComposableSingletonsWorkoutCaloriesDetailFragment {
    // "About" section content of the calories detail screen
    internal val `lambda$1090431392`: @Composable ColumnScope.() -> Unit = {
        AboutTitle(stringResource(R.string.general_about))
        AboutDescription(stringResource(R.string.health_detail_calories_about_text))
    }
}
