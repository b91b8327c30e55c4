/*
 * Holds the API base URL and an optional ChargeHandler, and setChargeHandler returns this for
 * chaining.
 */
package info.myun.im

class IMConfig(url: String) {
    var apiBaseUrl = url

    var chargeHandler: ChargeHandler? = null
        private set

    /**
     * Copies apiBaseUrl once at construction, and setApiUrl does not change it.
     */
    var url = apiBaseUrl

    fun setApiUrl(url: String) {
        this.apiBaseUrl = url
    }

    fun setChargeHandler(handler: ChargeHandler) : IMConfig{
        this.chargeHandler = handler
        return this
    }
}
