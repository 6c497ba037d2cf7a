/*
 * Hands out the host activity's ViewModelStore, so view models created through it are shared
 * across that activity.
 */
package com.ixlanor.secondo.screens.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
