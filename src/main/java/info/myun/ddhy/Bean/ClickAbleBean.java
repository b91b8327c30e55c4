/*
 * Single flag read through isAble; it stays false unless deserialization sets it.
 */
package info.myun.ddhy.Bean;

public class ClickAbleBean {

    private boolean able;

    public boolean isAble() {
        return able;
    }
}
