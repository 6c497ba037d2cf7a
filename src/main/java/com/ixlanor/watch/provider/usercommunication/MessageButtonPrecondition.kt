/*
 * Each precondition decides, from the actions already taken on a message, whether a button
 * applies.
 */
package com.ixlanor.watch.provider.usercommunication

enum class MessageButtonPrecondition {
    None,
    NoActionTaken,
    OpenUrlActionTaken,
    ;

    fun evaluate(takenActions: List<MessageAction>): Boolean = when (this) {
        None -> true
        NoActionTaken -> takenActions.isEmpty()
        // Other taken actions are ignored, so any list holding OpenUrl passes.
        OpenUrlActionTaken -> takenActions.contains(MessageAction.OpenUrl)
    }
}
