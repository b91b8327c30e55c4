// Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat.enums), not served.
package com.lzf.easyfloat.enums

/**
 * This holds only RIGHT; EasyFloat's SidePattern also has DEFAULT, LEFT and more.
 */
enum class SidePattern { RIGHT }
