/*
 * A click listener that passes each click, together with the captured privacy policy update and
 * activity, to MainActivity's handler.
 */
package com.ixlanor.secondo.screens

import android.view.View
import com.ixlanor.watch.provider.usercommunication.UserMessageDialogModel

public class MainActivityExternalSyntheticLambda8(
    private val activity: MainActivity,
    private val update: UserMessageDialogModel.PrivacyPolicyUpdate
) : View.OnClickListener {
    override fun onClick(view: View) {
        MainActivity.privacyPolicyUpdateClick(update, activity, view)
    }
}
