/*
 * Adds no state or behaviour to its parent; it only gives the map point a type in this package.
 */
package info.myun.ddhy.Bean;

/**
 * 页面要在地图上显示的点（showMap）
 */
public class EnterMapBean extends info.myun.module.amap.navi.EnterMapBean {

    public EnterMapBean(String lat, String lng) {
        super(lat, lng);
    }
}
