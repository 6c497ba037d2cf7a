/*
 * Shows the status screen for Bluetooth being off and offers a way to turn it on. The subtitle,
 * button label and click action depend on whether status.missingPermissions is empty, and that
 * list is read once when the view is created. With permissions missing, a click goes through
 * PermissionCompat, whose callback passes the array to bluetoothPermissionLauncher. The launcher's
 * result then leads to enableBluetooth, which is also called directly when no permissions are
 * missing.
 */
package com.ixlanor.secondo.screens.status.connection

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.ixlanor.bluetooth.util.ConnectionFactory
import com.ixlanor.secondo.R
import com.ixlanor.secondo.behaviour.distress.permission.PermissionCompat
import com.ixlanor.secondo.provider.status.BluetoothDisabledStatus
import com.ixlanor.secondo.screens.status.BaseStatusFragment
import com.ixlanor.secondo.screens.status.BaseStatusScreen
import com.ixlanor.secondo.widget.compose.BrandTheme

class BluetoothDisabledStatusFragment : BaseStatusFragment() {

    /**
     * The launcher is registered in a property initializer so that it exists before the fragment
     * starts, as registerForActivityResult requires. The result map counts as all granted when no
     * entry is false, so an empty map also leads to enableBluetooth.
     */
    private val bluetoothPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissionActions ->
        val allGood = permissionActions.none { it.value == false }
        if (allGood) {
            enableBluetooth()
        }
    }

    private fun enableBluetooth() {
        // Reading the current state first means a click while Bluetooth is already on does
        // nothing.
        val bluetoothEnabled = ConnectionFactory.getConnection().isEnabled()
        if (!bluetoothEnabled) {
            // On API 33 (TIRAMISU) and newer, the user is asked through the system
            // enable-Bluetooth activity. Older versions call enable() on the connection directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            } else {
                ConnectionFactory.getConnection().enable()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            // The cast throws a ClassCastException if the base fragment's status is any other
            // type.
            val status = status as BluetoothDisabledStatus
            val missingPermissions = status.missingPermissions

            // The helper is created outside setContent, so every recomposition reuses the same
            // instance.
            val permissionCompat = PermissionCompat.create(fragment = this@BluetoothDisabledStatusFragment)
            setContent {
                BrandTheme {
                    BaseStatusScreen(
                        title = stringResource(R.string.dashboard_status_bluetooth_disabled),
                        subtitle =
                        if (missingPermissions.isNotEmpty()) {
                            stringResource(R.string.bottom_dialog_general_singular_description)
                        } else {
                            stringResource(R.string.bluetooth_disabled_description)
                        },
                        buttonText =
                        if (missingPermissions.isNotEmpty()) {
                            stringResource(R.string.button_label_give_access)
                        } else {
                            stringResource(R.string.enable_bluetooth)
                        },
                        color = colorResource(R.color.paletteTealBlue),
                        onButtonClick = {
                            if (missingPermissions.isNotEmpty()) {
                                // The permission request takes an Array<String>, so the list is
                                // copied into one here.
                                val missingPermissionsArray: Array<String> = missingPermissions.toTypedArray()
                                permissionCompat.requestPermissionOrGoToSettings(missingPermissionsArray) {
                                    bluetoothPermissionLauncher.launch(it)
                                }
                            } else {
                                enableBluetooth()
                            }
                        },
                    )
                }
            }
        }
    }
}
