package com.ixlanor.secondo.utils

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

/**
 * An activity result launcher that takes its callback at each launch: the result of a launch goes to the callback
 * given with it. Register it before the caller starts ([registerForActivityResult]).
 */
class CustomActivityResult<I, O> private constructor(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {
    private var onResult: ((O) -> Unit)? = null
    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) { result ->
        onResult?.invoke(result)
        onResult = null
    }

    fun launch(input: I, onResult: (O) -> Unit) {
        this.onResult = onResult
        launcher.launch(input)
    }

    companion object {
        fun <I, O> registerForActivityResult(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>): CustomActivityResult<I, O> =
            CustomActivityResult(caller, contract)
    }
}
