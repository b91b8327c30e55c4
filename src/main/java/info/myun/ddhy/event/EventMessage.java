/*
 * Immutable pair of an int type and a string payload, set once in the constructor and read through
 * getters.
 */
package info.myun.ddhy.event;

/**
 * 通过 EventBus 发给主页的签约事件
 */
public class EventMessage {

    private final int type;
    private final String data;

    public EventMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
