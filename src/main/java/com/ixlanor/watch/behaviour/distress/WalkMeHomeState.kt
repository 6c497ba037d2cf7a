package com.ixlanor.watch.behaviour.distress

/**
 * Where a walk me home stands: not set up ([NotStarted]), set up with a contact ([Registered]), ready ([Idle]),
 * waiting for the contact to accept ([Pending]), walking ([Active]) or in distress ([Distress]).
 */
public enum class WalkMeHomeState {
    NotStarted,
    Registered,
    Idle,
    Pending,
    Active,
    Distress,
}
