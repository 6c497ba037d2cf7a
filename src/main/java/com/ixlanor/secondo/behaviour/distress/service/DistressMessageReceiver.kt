package com.ixlanor.secondo.behaviour.distress.service

import android.content.Context
import com.ixlanor.commoncloud.wmh.Observer
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.watch.behaviour.RemoteMessageReceiver

/**
 * Walk me home's push messages: the safety contact accepted the walker's invitation, and is from now on the walker's
 * observer (their user id and name in the message).
 */
class DistressMessageReceiver(private val context: Context) : RemoteMessageReceiver {

    override fun getServiceName(): String = "wmh"

    override fun onMessageReceived(data: Map<String, String>) {
        DistressModel.getInstance(context).observer =
            Observer(data["firstName"], data["lastName"], data["phoneNumber"], data["userId"], isRegistered = true)
    }
}
