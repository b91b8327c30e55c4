/*
 * Process-wide registry that maps a name to a list of observers. Registering the same observer
 * twice under one name keeps a single entry, and notifyObserver calls dispatchChange on each
 * observer registered under that name. All access to the map happens under the instance's lock.
 */
package info.myun.ddhy.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverHub implements ObserverRegistry {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ObserverHub instance;

    private final Map<String, List<ObserverBase>> observers = new HashMap<>();

    private ObserverHub() {
    }

    public static ObserverHub getInstance() {
        if (instance == null) {
            synchronized (ObserverHub.class) {
                if (instance == null) {
                    instance = new ObserverHub();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void registerObserver(String name, ObserverBase observer) {
        List<ObserverBase> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    @Override
    public <T> void notifyObserver(String name, T data) {
        List<ObserverBase> list;
        synchronized (this) {
            // Copies the list under the lock and dispatches outside it. Observers can then
            // register or remove themselves during dispatch without changing this loop, and a slow
            // callback does not block other threads. An unknown name gives an empty copy.
            list = observers.containsKey(name) ? new ArrayList<>(observers.get(name)) : new ArrayList<>();
        }
        for (ObserverBase observer : list) {
            observer.dispatchChange(name, data);
        }
    }

    @Override
    public synchronized void removeObserver(String name, ObserverBase observer) {
        List<ObserverBase> list = observers.get(name);
        if (list != null) {
            // An emptied list stays in the map under its name.
            list.remove(observer);
        }
    }
}
