package com.ixlanor.secondo.behaviour.wmh

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ixlanor.commoncloud.wmh.api.FollowMeLocation
import com.ixlanor.secondo.KronabyApplication
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.DistressPlugin
import com.ixlanor.secondo.behaviour.distress.api.DistressApi
import com.ixlanor.secondo.behaviour.distress.detail.DistressFragment
import com.ixlanor.secondo.behaviour.distress.model.DistressModel
import com.ixlanor.secondo.behaviour.distress.service.DistressService
import com.ixlanor.secondo.provider.PermissionProvider
import com.ixlanor.watch.ServiceLocator
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.distress.WalkMeHomeState
import com.ixlanor.watch.behaviour.wmh.WalkMeHomeFwApp
import com.ixlanor.watch.location.Spot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * Walk me home on the display watch's app: the watch starts and stops a walk, on which the safety contact follows the
 * walker's location, and raises or ends the alarm; the phone keeps the walk in the [distressModel].
 */
class WalkMeHomePlugin : DistressPlugin<WalkMeHomeFwApp> {
    override val type: String = WalkMeHomeFwApp.TYPE
    override val nameId: Int = R.string.distress_app_name
    override val iconResourceId: Int = R.drawable.ic_walk_me_home
    override lateinit var behaviour: WalkMeHomeFwApp

    /** The watch's app, which hears of each state. */
    val walkMeHome: WalkMeHomeFwApp get() = behaviour
    lateinit var distressModel: DistressModel
    private lateinit var distressApi: DistressApi
    private lateinit var context: Context

    /** Where the watch's operations run. */
    val scope: CoroutineScope get() = KronabyApplication.scope

    /** The search for the walker's location while a walk starts; cancelling it stops the start. */
    var findLocationJob: Job? = null

    override fun initBehaviour(context: Context) {
        this.context = context
        distressModel = DistressModel.getInstance(context)
        distressApi = DistressApi.getInstance(context)
        val distressInterface = WalkMeHomeDistressInterface(this)
        behaviour = WalkMeHomeFwApp(
            distressInterface,
            checkPermissions = { PermissionProvider.filterMissingPermissions(LOCATION_PERMISSIONS, context).isEmpty() },
            checkSetupNeeded = { distressModel.observer == null },
        )
        distressModel.addOnChangeListener(distressInterface)
    }

    override fun createFragment(slot: Slot): Fragment = DistressFragment.newInstance(slot, type)

    override fun requiredPermissions(): Array<String> = LOCATION_PERMISSIONS

    /** Starts a walk from where the walker is; nothing happens when the search for the location is cancelled. */
    suspend fun startWalkIfPossible() {
        if (distressModel.observer == null) {
            distressModel.notifyMissingObserver()
            throw WmhOperationFailed()
        }
        val job = scope.async { findLocation() }
        findLocationJob = job
        walkMeHome.setIsFindingPosition(true)
        try {
            job.join()
        } finally {
            findLocationJob = null
            walkMeHome.setIsFindingPosition(false)
        }
        val location = try {
            job.await() ?: throw WmhOperationFailed()
        } catch (e: CancellationException) {
            return
        } catch (e: Exception) {
            throw WmhOperationFailed()
        }
        if (!distressApi.followMeHome(WalkMeHomeState.Active, location)) throw WmhOperationFailed()
        DistressService.start(context)
    }

    suspend fun stopWalk() {
        if (!distressApi.home()) throw WmhOperationFailed()
        DistressService.stop(context)
    }

    /** Raises the alarm with the walker's location (the last one sent when none is found now). */
    suspend fun startDistress() {
        if (!distressApi.followMeHome(WalkMeHomeState.Distress, findLocation())) throw WmhOperationFailed()
        DistressService.start(context)
    }

    /** Ends the alarm; the walk goes on. */
    suspend fun stopDistress() {
        if (!distressApi.followMeHome(WalkMeHomeState.Active, null)) throw WmhOperationFailed()
    }

    private suspend fun findLocation(): FollowMeLocation? =
        (ServiceLocator.locationProvider.getLocationSuspending() as? Spot)?.let { FollowMeLocation(it.latitude, it.longitude, it.accuracy) }

    private companion object {
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}

/** A walk me home operation the watch asked for did not go through. */
class WmhOperationFailed : Exception("The walk me home operation failed")

/** Tells the user that walk me home could not do what the watch asked, and refreshes the issues the watch shows. */
fun reportOperationFailed(plugin: WalkMeHomePlugin) {
    plugin.walkMeHome.updateIssues()
    Toast.makeText(KronabyApplication.context, R.string.distress_unavailable, Toast.LENGTH_SHORT).show()
}
