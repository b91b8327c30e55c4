package info.myun.ddhy.Bean;

/**
 * showGpsCallback 的结果：1 定位可用，0 不可用
 */
public class GpsAppBean {

    private final int result;

    public GpsAppBean(int result) {
        this.result = result;
    }
}
