/*
 * Stand-in for ArtPlayer's player states (org.salient.artplayer.conduction.PlayerState), not served.
 */
package org.salient.artplayer.conduction

sealed class PlayerState {
    object IDLE : PlayerState()
    object INITIALIZED : PlayerState()
    object PREPARING : PlayerState()
    object PREPARED : PlayerState()
    object STARTED : PlayerState()
    object PAUSED : PlayerState()
    object COMPLETED : PlayerState()
    object ERROR : PlayerState()
    object END : PlayerState()
}
