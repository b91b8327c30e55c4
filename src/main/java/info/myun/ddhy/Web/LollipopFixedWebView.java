/*
 * Android WebView whose constructors all pass their context through getFixedContext before calling
 * the platform constructor. On API 21 and 22, that swaps the caller's context for one built from
 * an empty Configuration. On other API levels the caller's context is used as given.
 */
package info.myun.ddhy.Web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that is created with a fresh Configuration context on API 21 and 22.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor with defStyleRes exists only from API 21, hence the
     * target annotation.
     */
    @TargetApi(21)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * The check 21 <= SDK_INT < 23 matches only 21 and 22: on 23 or 19 the same context is
     * returned. createConfigurationContext returns a new Context whose resources use the supplied
     * Configuration.
     */
    public static Context getFixedContext(Context context) {
        return  Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23
                ? context.createConfigurationContext(new Configuration()) :  context;

    }
}
