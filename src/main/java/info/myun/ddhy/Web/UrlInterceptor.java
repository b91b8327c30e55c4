/*
 * Hook that receives an X5 WebView together with a URL.
 */
package info.myun.ddhy.Web;

import com.tencent.smtt.sdk.WebView;

public interface UrlInterceptor {
     void InterceptUrl(WebView view, String url);
}
