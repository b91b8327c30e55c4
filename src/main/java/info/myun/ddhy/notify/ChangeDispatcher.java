/*
 * Declares one generic method that hands a named change, with data of any type, to a receiver.
 */
package info.myun.ddhy.notify;

public interface ChangeDispatcher {

    public <T> void dispatchChange(String name, T data);
}
