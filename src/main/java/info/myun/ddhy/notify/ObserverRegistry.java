/*
 * Contract for adding, notifying and removing observers, each keyed by a notification name.
 */
package info.myun.ddhy.notify;

public  interface ObserverRegistry {

        void registerObserver(String name, ObserverBase observer);
        //发送数据
        <T> void notifyObserver(String name, T data);

        /**
         * 删除观察者
         */
        void removeObserver(String name, ObserverBase observer);

}
