/*
 * Registers the daily-goals behaviour as a plugin. initBehaviour creates the DailyGoalsApp, and
 * behaviour then exposes it lazily. The plugin also supplies a detail fragment for a slot and an
 * icon that depends on the build.
 */
package com.ixlanor.secondo.behaviour.dailygoals

import android.content.Context

import androidx.fragment.app.Fragment

import com.ixlanor.secondo.BuildConfig
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.BehaviourPlugin
import com.ixlanor.watch.Slot
import com.ixlanor.watch.behaviour.types.DailyGoalsApp

class DailyGoalsAppPlugin : BehaviourPlugin<DailyGoalsApp> {
    override val type: String = "DailyGoalsDisplay"
    override val nameId: Int = R.string.daily_goals

    private lateinit var dailyGoalsApp: DailyGoalsApp
    /**
     * Reading behaviour before initBehaviour throws, because the lateinit field is still unset.
     * The first read is cached, so a later initBehaviour call does not change what behaviour
     * returns.
     */
    override val behaviour: DailyGoalsApp by lazy { dailyGoalsApp }

    override fun initBehaviour(context: Context) {
        dailyGoalsApp = DailyGoalsApp()
    }

    override fun createFragment(slot: Slot): Fragment {
        return DailyGoalsFragment.newInstance(slot)
    }

    /**
     * The flag is checked on every read, so beans builds get their own drawable.
     */
    override val iconResourceId: Int get() {
        return if (BuildConfig.IS_BEANS_APP) R.drawable.ic_daily_goals_beans else R.drawable.ic_daily_goals
    }
}
