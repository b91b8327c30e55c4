/*
 * Receives a location lookup's outcome: a JSON string on success, or an error code and message.
 */
package info.myun.ddhy.location;

public interface LocationCallback {
    void onSuccess(String locationDto);
    void onFailure(int code, String msg);
}
