// Stand-in for EasyFloat's ShowPattern (com.lzf.easyfloat.enums), not served.
package com.lzf.easyfloat.enums

/**
 * This holds only FOREGROUND; EasyFloat also has CURRENT_ACTIVITY, BACKGROUND and ALL_TIME.
 */
enum class ShowPattern { FOREGROUND }
