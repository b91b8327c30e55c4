/*
 * Starts a map screen that was registered earlier for a result.
 */
package info.myun.module.amap

interface AmapLauncher {

    fun launch()
}
