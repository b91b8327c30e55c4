/*
 * Formats today's date as eight digits, using a new formatter on each call and the device's
 * default time zone.
 */
package info.myun.ddhy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 当天日期，yyyyMMdd
     */
    public static String getCurrentDateStr() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
