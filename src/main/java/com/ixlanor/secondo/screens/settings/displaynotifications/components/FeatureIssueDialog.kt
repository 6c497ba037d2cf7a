package com.ixlanor.secondo.screens.settings.displaynotifications.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixlanor.commonui.ButtonFilled
import com.ixlanor.secondo.R
import com.ixlanor.secondo.provider.PermissionProvider
import kotlinx.coroutines.launch

/**
 * The sheet telling that the screen's feature lacks a permission, with a button to grant it; shows nothing once all of
 * [requiredPermission] are granted. [onEnableClick] runs in the sheet's coroutine scope, so it may hide the sheet.
 */
@Composable
fun FeatureIssueDialog(requiredPermission: List<String>, onEnableClick: suspend () -> Unit) {
    val missing = PermissionProvider.filterMissingPermissions(requiredPermission.toTypedArray(), LocalContext.current)
    if (missing.isEmpty()) return
    val scope = rememberCoroutineScope()
    Image(
        painter = painterResource(R.drawable.ic_badge_on_marble_attention),
        contentDescription = null,
        modifier = Modifier.padding(start = 32.dp, top = 32.dp),
    )
    Text(
        text = stringResource(R.string.feature_permission_description),
        color = Color.Black,
        style = MaterialTheme.typography.body1,
        modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
    )
    ButtonFilled(
        modifier = Modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp, bottom = 32.dp),
        text = stringResource(R.string.manage_permissions),
        onClick = { scope.launch { onEnableClick() } },
    )
}
