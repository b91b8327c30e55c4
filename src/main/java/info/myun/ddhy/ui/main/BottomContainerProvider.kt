package info.myun.ddhy.ui.main

import android.view.ViewGroup

/**
 * 底部容器提供者。
 */
interface BottomContainerProvider {
    /** 底部容器视图。 */
    val bottomContainerView: ViewGroup
}
