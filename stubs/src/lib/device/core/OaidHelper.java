/*
 * Stand-in for lib.device (a private company device library, not served): the OAID is the device's
 * advertising id, which no device here has, so it stays empty. Called members only.
 */
package lib.device.core;

public class OaidHelper {

    public static String _Oaid = "";
}
