/*
 * Pairs a button's action and visible title with a MessageButtonPrecondition value.
 */
package com.ixlanor.watch.provider.usercommunication

data class MessageButtonData(val action: MessageAction, val title: String, val precondition: MessageButtonPrecondition)
