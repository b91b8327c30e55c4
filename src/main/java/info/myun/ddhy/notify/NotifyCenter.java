/*
 * Singleton entry point for sending a named notification to observers. The name must be in
 * NotifyFilter's whitelist, otherwise the call does nothing.
 */
package info.myun.ddhy.notify;

public class NotifyCenter {

     private static volatile NotifyCenter instance;

     private  NotifyCenter(){}

     public static NotifyCenter getInstance(){
          if (instance == null) {
               instance = new NotifyCenter();
          }
          return instance;
     }








     public <T> void SendNotifyActivity(String type, T data){
          ObserverHub instance = ObserverHub.getInstance();
          //白名单机制
          if (NotifyFilter.getInstance().contains(type)){
               instance.notifyObserver(type,data);
          }
     }


}
