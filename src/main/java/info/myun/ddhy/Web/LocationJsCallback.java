/*
 * Passes location results to the page's getUserLocationCallback2 function. A success string is
 * passed on unchanged. A failure becomes a LocationDto with zero coordinates and the error text,
 * serialised by JsonUtil.
 */
package info.myun.ddhy.Web;

import info.myun.ddhy.Dto.LocationDto;
import info.myun.ddhy.location.LocationCallback;
import info.myun.ddhy.util.JsonUtil;

class LocationJsCallback implements LocationCallback {

    final  WebJsInterface webJsInterface;

    LocationJsCallback(WebJsInterface webJsInterface) {
        this.webJsInterface = webJsInterface;
    }

    @Override
    public void onFailure(int errorCode, String ErrorText) {
        // errorCode is not copied into the DTO, so the page receives only the text.
        LocationDto locationDto = new LocationDto();
        locationDto.setLng(0.0);
        locationDto.setLat(0.0);
        locationDto.setError(ErrorText);
        webJsInterface.callJs("getUserLocationCallback2", JsonUtil.toJson(locationDto));
    }

    @Override
    public void onSuccess(String jsonStr) {
        webJsInterface.callJs("getUserLocationCallback2", jsonStr);
    }
}
