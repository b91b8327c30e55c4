/*
 * Empty subclass of the AndroidX FileProvider that adds no behaviour of its own.
 */
package info.myun.ddhy.Provider;

import androidx.core.content.FileProvider;

public class XyFileProvider extends FileProvider {
}
