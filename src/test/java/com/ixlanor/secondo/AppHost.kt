package com.ixlanor.secondo

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.companion.CompanionDeviceManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.ixlanor.secondo.provider.ProviderFactory
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController

/**
 * The host's part of a start under Robolectric: the Application comes from the manifest, the
 * launcher activity is the one the manifest names for MAIN/LAUNCHER.
 */
object AppHost {

    /**
     * The app as it starts after its onboarding, unless [onboarded] is false, on a phone with Bluetooth on, the
     * app allowed to use it and a watch linked as the phone's companion device.
     */
    fun startLauncher(onboarded: Boolean = true): ActivityController<out Activity> {
        ProviderFactory.watch.watchManager.onboardingFinishedStorage.isOnboardingFinished = onboarded
        val app = RuntimeEnvironment.getApplication()
        @Suppress("DEPRECATION")
        BluetoothAdapter.getDefaultAdapter().enable()
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        Shadows.shadowOf(app.getSystemService(CompanionDeviceManager::class.java)).addAssociation("00:11:22:33:44:55")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        idle()
        return controller
    }

    fun idle() = Shadows.shadowOf(Looper.getMainLooper()).idle()

    /** Texts on screen: those of TextViews and of Compose's semantics nodes. */
    fun texts(root: View): List<String> = when (root) {
        is ViewRootForTest -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** [root] as drawn (under @GraphicsMode(NATIVE), with its real pixels). */
    fun draw(root: View): Bitmap =
        Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }

    fun screenshot(root: View, file: File) {
        val bitmap = draw(root)
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
