/*
 * Listener for downloads; on success it receives the whole response body as bytes.
 */
package info.myun.ddhy.Net;

public interface HttpImageCallBack extends HttpCallBack{
    void onDownLoadSuccess(byte[] data);
}
