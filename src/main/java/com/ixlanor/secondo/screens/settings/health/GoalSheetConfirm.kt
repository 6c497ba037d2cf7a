package com.ixlanor.secondo.screens.settings.health

// Hides the sheet first, then confirms the chosen goal.
internal suspend fun goalSheetConfirm(
    onHideSheet: suspend () -> Unit,
    onConfirmGoalClick: suspend (Int) -> Unit,
    goal: Int
) {
    // Confirmation waits until the hide returns; if hiding throws, the goal is never confirmed.
    onHideSheet.invoke()
    onConfirmGoalClick.invoke(Integer.valueOf(goal))
}
