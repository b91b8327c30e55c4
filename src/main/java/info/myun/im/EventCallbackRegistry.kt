/*
 * Holds one optional payment callback and one optional report callback. Each setter replaces the
 * previous callback, and passing null clears it.
 */
package info.myun.im

object EventCallbackRegistry {
    internal var payEventCallback: ((Int, String)->Boolean)? = null
    internal var reportEventCallback: ((Long)->Boolean)? = null

    /**
     * Returns the callback's own answer, or false when no callback is set.
     */
    internal fun dispatchPaymentEvent(code: Int, data: String): Boolean {
        return payEventCallback?.invoke(code, data)?: false
    }

    internal fun dispatchReportEvent(communicationTime: Long): Boolean {
        return reportEventCallback?.invoke(communicationTime) ?: false
    }

    fun setPaymentEventCallback(onPaymentEvent: ((Int, String)->Boolean)?) {
        payEventCallback = onPaymentEvent
    }


    fun setReportEventCallback(onReportEvent: ((Long)-> Boolean)?) {
        reportEventCallback = onReportEvent
    }
}
