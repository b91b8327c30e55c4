/*
 * Immutable pair of call users, either of which may be null.
 */
package info.myun.im.call

data class CallExtra(val callerUser: CallUser?, val targetUser: CallUser?)
