/*
 * Adapts a two-argument call to accountCredentialsDialogContent. It keeps two strings, a fragment
 * and four callbacks from construction. On each invoke it casts the incoming pair to a
 * BottomDialog and a LayoutInflater and forwards everything.
 */
package com.ixlanor.secondo.screens.settings

import android.view.LayoutInflater
import com.ixlanor.secondo.screens.BaseFragment
import com.ixlanor.secondo.screens.BottomDialog

class AccountDialogsKtExternalSyntheticLambda4(
    fragment: BaseFragment,
    firstOneArgFunction: Function1<*, *>,
    secondOneArgFunction: Function1<*, *>,
    threeArgFunction: Function3<*, *, *, *>,
    noArgFunction: Function0<*>,
    firstText: String,
    secondText: String
) : (Any?, Any?) -> Any? {
    @JvmField val firstText: String = firstText
    @JvmField val secondText: String = secondText
    @JvmField val fragment: BaseFragment = fragment
    @JvmField val firstOneArgFunction: Function1<*, *> = firstOneArgFunction
    @JvmField val secondOneArgFunction: Function1<*, *> = secondOneArgFunction
    @JvmField val threeArgFunction: Function3<*, *, *, *> = threeArgFunction
    @JvmField val noArgFunction: Function0<*> = noArgFunction

    override fun invoke(first: Any?, second: Any?): Any? {
        val dialog = first as BottomDialog
        val inflater = second as LayoutInflater
        // The two strings come first here, though the constructor takes them last. The remaining
        // values keep their constructor order, and the dialog and inflater are appended at the
        // end.
        return accountCredentialsDialogContent(
            firstText, secondText, fragment, firstOneArgFunction, secondOneArgFunction, threeArgFunction,
            noArgFunction, dialog, inflater
        )
    }
}
