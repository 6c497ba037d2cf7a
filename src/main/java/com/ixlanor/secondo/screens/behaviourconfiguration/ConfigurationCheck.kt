package com.ixlanor.secondo.screens.behaviourconfiguration

import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.display.FirmwareApp

/**
 * Whether a feature is set up on the phone. The dialog that offers to set one up is [ConfigurationDialogContent].
 */
object ConfigurationChecker {

    /** False for a feature whose watch app says it must be set up on the phone first; true for any other. */
    fun isConfigured(plugin: BehaviourPlugin<*>): Boolean =
        (plugin.behaviour as? FirmwareApp)?.checkSetupNeeded?.invoke(false) != true

    /** Hears that the user chose to set up the feature the dialog offered. */
    fun interface DialogListener {
        fun onConfigure(input: ConfigurationInput)
    }
}
