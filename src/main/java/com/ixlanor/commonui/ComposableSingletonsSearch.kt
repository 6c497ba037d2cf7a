/*
 * Holds composable icon lambdas for a search field: a 24 dp search icon and two identical clear
 * icons. Each is an object field, so it is built once and the same instance is reused.
 */
package com.ixlanor.commonui

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSearch {
    /**
     * Sized explicitly to 24 dp; the clear icons leave their size to Icon's default.
     */
    @JvmField
    val searchIconLambda: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Search, contentDescription = "", modifier = Modifier.size(24.dp))
    }

    @JvmField
    val clearIconLambda: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Clear, contentDescription = "Clear")
    }

    @JvmField
    val clearIconLambda2: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Clear, contentDescription = "Clear")
    }
}
