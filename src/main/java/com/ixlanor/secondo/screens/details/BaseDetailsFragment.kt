package com.ixlanor.secondo.screens.details

import androidx.core.os.BundleCompat
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

/**
 * A screen about one feature in one slot of the watch, both named by its arguments ([SLOT], [TYPE]).
 */
abstract class BaseDetailsFragment : BaseFragment() {

    /** The slot the feature is in; [Slot.Unknown] for a screen not opened for a slot. */
    val slot: Slot
        get() = BundleCompat.getSerializable(requireArguments(), SLOT, Slot::class.java) ?: Slot.Unknown

    val type: String
        get() = requireNotNull(requireArguments().getString(TYPE)) { "No feature type in the arguments" }

    val behaviourPlugin: BehaviourPlugin<Behaviour>
        get() = requireNotNull(ProviderFactory.getBehaviourFactory().getPlugin(type)) { "No feature of type $type" }

    /** Whether the watch has quick actions, which a watch with a display has. */
    val hasQuickAction: Boolean
        get() = ProviderFactory.watch.hasDisplay

    companion object {
        const val SLOT = "slot"
        const val TYPE = "type"
    }
}
