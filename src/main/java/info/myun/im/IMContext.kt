/*
 * Global holder; both properties must be assigned before any read, or the read throws.
 */
package info.myun.im

import android.content.Context

object IMContext {
    lateinit var context: Context

    lateinit var config: IMConfig
}
