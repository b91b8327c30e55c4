/*
 * Stand-in for EasyFloat's OnInvokeView (com.lzf.easyfloat.interfaces), not served.
 */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
