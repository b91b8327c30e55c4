/*
 * The defaults "0" and 0 hold when the input omits a key, so a missing radius means no range
 * limit. Being Serializable lets it travel in an Intent or Bundle.
 */
package info.myun.ddhy.Bean;

import java.io.Serializable;

/**
 * 选点地图的起点和范围：lat、lng 为空时用当前位置；radius 大于 0 时只在该范围（米）内选点，地图不可拖动
 */
public class EnterMapChooseBean implements Serializable {

    private String lat = "0";
    private String lng = "0";
    private int radius = 0;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getRadius() {
        return radius;
    }
}
