/*
 * Declares an empty singleton object with no members or state.
 */
package info.myun.core

object Shared
