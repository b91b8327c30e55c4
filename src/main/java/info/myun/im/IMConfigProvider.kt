/*
 * Supplies the IMConfig, built on demand by onCreateIMConfig.
 */
package info.myun.im

interface IMConfigProvider  {

    fun onCreateIMConfig() : IMConfig
}
