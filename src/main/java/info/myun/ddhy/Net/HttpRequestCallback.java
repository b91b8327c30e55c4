/*
 * Listener for text requests; on success it receives the response body as a string.
 */
package info.myun.ddhy.Net;

public interface HttpRequestCallback extends HttpCallBack {


    void onSuccess(String result);
}
