/*
 * Single-method contract for opening a charge page, held by IMConfig.
 */
package info.myun.im

interface ChargeHandler {
    fun startChargePage()
}
