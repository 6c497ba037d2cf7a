package com.ixlanor.secondo.behaviour.habittracker

/** The picker the habit tracker's bottom sheet shows. */
enum class HabitDialogType {
    Goal,
    Reset,
}
