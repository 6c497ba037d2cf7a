package com.ixlanor.secondo.provider.webhook

import androidx.annotation.StringRes
import com.ixlanor.secondo.R
import com.ixlanor.watch.device.ButtonAction

/** A press that calls a webhook: each has its own address. */
enum class WebhookAction(val buttonAction: ButtonAction, @StringRes val nameResource: Int) {
    Single(ButtonAction.Press, R.string.action_press_single),
    Double(ButtonAction.DoublePress, R.string.action_press_double),
    Triple(ButtonAction.TriplePress, R.string.action_press_triple),
}
