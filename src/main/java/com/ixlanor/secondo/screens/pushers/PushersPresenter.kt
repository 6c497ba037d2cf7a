/*
 * Maps the watch's top and bottom pushers to slots for the shared behaviour-configuration
 * presenter. Construction installs a drag-and-drop behaviour item provider bound to the top pusher
 * and loads its data. Slot lookups read the watch through ProviderFactory, either by matching a
 * behaviour type against what each pusher holds or by translating a group index.
 */
package com.ixlanor.secondo.screens.pushers

import android.content.Context
import com.ixlanor.draganddrop.provider.ItemChangedListener
import com.ixlanor.draganddrop.provider.model.ClickListener
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.notification.receiver.NotificationUtil
import com.ixlanor.secondo.provider.ProviderFactory
import com.ixlanor.secondo.provider.behaviouritems.BehaviourItemDragAndDropProvider
import com.ixlanor.secondo.screens.behaviourconfiguration.BehaviourConfigurationBasePresenter
import com.ixlanor.secondo.screens.behaviourconfiguration.ConfigurationChecker
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.Behaviour

class PushersPresenter(context: Context, pushersComplicationsView: BehaviourConfigurationBasePresenter.BehaviourConfigurationView, permissionHelper: PermissionCompat.PermissionHelper) :
    BehaviourConfigurationBasePresenter(context, pushersComplicationsView, permissionHelper), ClickListener, ItemChangedListener<Behaviour>, NotificationUtil.DialogListener, ConfigurationChecker.DialogListener {

    override suspend fun getSlotFromBehaviourType(behaviourType: String): Slot {
        val topBehavior = ProviderFactory.watch.getBehaviour(Slot.TopPusher)
        val bottomBehavior = ProviderFactory.watch.getBehaviour(Slot.BottomPusher)

        // The top pusher is checked first, so if both pushers hold the same behaviour type the
        // result is TopPusher; a type neither holds gives Unknown.
        return when (behaviourType) {
            topBehavior.type -> Slot.TopPusher
            bottomBehavior.type -> Slot.BottomPusher
            else -> Slot.Unknown
        }
    }

    override fun getSlotFromGroup(group: Int): Slot {
        val capabilities = ProviderFactory.watch.capabilities
        // Groups map only on a three-button watch: group 1 gives BottomPusher, while any group on
        // another button count gives Unknown.
        return if (capabilities.numOfButtons == 3) {
            when (group) {
                0 -> Slot.TopPusher
                1 -> Slot.BottomPusher
                else -> Slot.Unknown
            }
        } else {
            Slot.Unknown
        }
    }

    init {
        // initData runs right after assignment, so the provider is loaded as soon as the presenter
        // exists.
        behaviourItemProvider = BehaviourItemDragAndDropProvider(context, Slot.TopPusher, false)
        behaviourItemProvider.initData()
    }
}
