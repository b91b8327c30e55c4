/*
 * Mutable location result whose coordinates default to 0.0 and text fields to null. A failed
 * lookup can therefore carry only error while lat and lng stay 0.0. Only lng and lat have getters,
 * so the other fields are read through reflection when the object is serialized to JSON.
 */
package info.myun.ddhy.Dto;

/**
 * 定位结果，以 JSON 交给页面
 */
public class LocationDto {

    private double lng;
    private double lat;
    private String province;
    private String city;
    private String district;
    private String desc;
    private String adCode;
    private String cityCode;
    private String error;

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
