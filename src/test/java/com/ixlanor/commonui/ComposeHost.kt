package com.ixlanor.commonui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows

/** Finds and clicks Compose nodes of a running activity through its semantics tree. */
object ComposeHost {

    /** Runs the main looper for the given time, so frames are drawn and effects run. */
    fun advance(millis: Long = 100) = Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Every Compose root under [view]: a screen may show several, such as a status card over the main screen. */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun root(view: View, text: String): ViewRootForTest = roots(view).first { root ->
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).any { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }
    }

    /** The clickable node whose merged text is [text]. */
    fun clickable(view: View, text: String): SemanticsNode = root(view, text).semanticsOwner
        .getAllSemanticsNodes(mergingEnabled = true)
        .single { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }

    fun click(view: View, text: String) {
        clickable(view, text).config[SemanticsActions.OnClick].action!!.invoke()
        advance()
    }

    /** A finger's press and release on the middle of the node, as the user taps it. */
    fun tap(view: View, text: String) {
        val composeView = root(view, text) as View
        val center = clickable(view, text).boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 10, action, center.x, center.y, 0)
            composeView.dispatchTouchEvent(event)
            event.recycle()
        }
        advance()
    }

    fun isDisabled(view: View, text: String): Boolean =
        clickable(view, text).config.getOrNull(SemanticsProperties.Disabled) != null
}
