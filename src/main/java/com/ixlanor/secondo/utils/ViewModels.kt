package com.ixlanor.secondo.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels as fragmentViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The fragment's view model of type [VM], made by [create] the first time it is needed and kept across re-creation. */
inline fun <reified VM : ViewModel> Fragment.viewModels(noinline create: () -> VM): Lazy<VM> =
    fragmentViewModels<VM>(factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        }
    })
