/*
 * Says which behaviour to configure, either by a plugin instance or by a numeric behaviour type
 * id.
 */
package com.ixlanor.secondo.screens.behaviourconfiguration

import com.ixlanor.secondo.behaviour.BehaviourPlugin

sealed class ConfigurationInput {
    data class Plugin(val plugin: BehaviourPlugin<*>) : ConfigurationInput()
    data class TypeId(val id: Int) : ConfigurationInput()
}
