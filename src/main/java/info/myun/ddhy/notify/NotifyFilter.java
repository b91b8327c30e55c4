/*
 * Holds the whitelist of notification names that NotifyCenter will forward, and contains answers
 * whether a name is on it.
 */
package info.myun.ddhy.notify;

import java.util.HashSet;
import java.util.Set;

public class NotifyFilter {

    /**
     * The set is static but filled only here, so it stays empty until getInstance first builds an
     * instance. contains is reached only through that instance.
     */
    private NotifyFilter() {
        whitelist.add(WX_PAY_SUCESS);
        whitelist.add(Alive_Video_End);
        whitelist.add(TAKE_PHOTO);
        whitelist.add(SUBMIT_OID);
        whitelist.add(ALIBC_AUTH);
        whitelist.add(GET_CRASH);
        whitelist.add(MINIPROGRAM);
        whitelist.add(REMOVE_LAUNCH_IMG);
    }

    public static final String WX_PAY_SUCESS = "WX_PAY_SUCESS";
    public static final String EXIT = "com.syj.exit";
    public static final String Alive_Video_End = "Alive_Video_End";
    public static final String TAKE_PHOTO = "TAKE_PHOTO";
    public static final String SUBMIT_OID = "SUBMIT_OID";
    public static final String ALIBC_AUTH = "ALIBC_AUTH";
    public static final String GET_CRASH = "GET_CRASH";
    public static final String MINIPROGRAM = "MINIPROGRAM";
    public static final String REMOVE_LAUNCH_IMG = "REMOVE_LAUNCH_IMG";

    private static volatile NotifyFilter instance;

    public static NotifyFilter getInstance(){
        if (instance == null) {
            instance = new NotifyFilter();
        }
        return instance;
    }

    /**
     * Holds the eight names added in the constructor, and a repeat add has no effect. contains is
     * an exact, case-sensitive match, so only those strings pass.
     */
    private static final Set<String> whitelist = new HashSet<>();



    public boolean contains(String name){
        return whitelist.contains(name);
    }

}
