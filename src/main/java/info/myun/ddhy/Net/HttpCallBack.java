/*
 * Base listener for a request; onFailure receives an error message or response text.
 */
package info.myun.ddhy.Net;

public interface HttpCallBack {
    public void onFailure(final String msg);
}
