/*
 * Adapts a two-argument call to accountFormDialogContent. It keeps a fragment and three callbacks,
 * casts the incoming pair to a BottomDialog and a LayoutInflater, and returns whatever that
 * function produces.
 */
package com.ixlanor.secondo.screens.settings

import android.view.LayoutInflater
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog

class AccountDialogsKtExternalSyntheticLambda3(
    fragment: BaseFragment,
    threeArgFunction: Function3<*, *, *, *>,
    firstNoArgFunction: Function0<*>,
    secondNoArgFunction: Function0<*>
) : (Any?, Any?) -> Any? {
    @JvmField val fragment: BaseFragment = fragment
    @JvmField val firstNoArgFunction: Function0<*> = firstNoArgFunction
    @JvmField val threeArgFunction: Function3<*, *, *, *> = threeArgFunction
    @JvmField val secondNoArgFunction: Function0<*> = secondNoArgFunction

    override fun invoke(first: Any?, second: Any?): Any? {
        // An argument of any other type makes these casts throw before any callback is reached.
        val dialog = first as BottomDialog
        val inflater = second as LayoutInflater
        // The first no-argument callback goes ahead of the three-argument one, which differs from
        // the constructor's order.
        return accountFormDialogContent(
            fragment, firstNoArgFunction, threeArgFunction, secondNoArgFunction, dialog, inflater
        )
    }
}
