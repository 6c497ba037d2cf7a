/*
 * Adapts a two-argument call to confirmAccountDialogContent. It keeps a fragment and three
 * callbacks from construction, and on each invoke it casts its arguments to a BottomDialog and a
 * LayoutInflater and returns that function's result.
 */
package com.ixlanor.secondo.screens.settings

import android.view.LayoutInflater
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog

class AccountDialogsKtExternalSyntheticLambda1(
    fragment: BaseFragment,
    twoArgFunction: Function2<*, *, *>,
    oneArgFunction: Function1<*, *>,
    noArgFunction: Function0<*>
) : (Any?, Any?) -> Any? {
    @JvmField val fragment: BaseFragment = fragment
    @JvmField val oneArgFunction: Function1<*, *> = oneArgFunction
    @JvmField val twoArgFunction: Function2<*, *, *> = twoArgFunction
    @JvmField val noArgFunction: Function0<*> = noArgFunction

    override fun invoke(first: Any?, second: Any?): Any? {
        val dialog = first as BottomDialog
        val inflater = second as LayoutInflater
        // Passes the one-argument callback before the two-argument one, the reverse of the
        // constructor's order.
        return confirmAccountDialogContent(fragment, oneArgFunction, twoArgFunction, noArgFunction, dialog, inflater)
    }
}
