package cc.yf.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts. The String forms take epoch milliseconds as decimal text.
 */
public class DateUtils {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    public static String formatDate(String millis) {
        return formatDate(new Date(Long.parseLong(millis)));
    }

    public static String formatDateTime(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static String formatMillis(String millis) {
        return formatDateTime(millis);
    }

    /**
     * A number of seconds as hours, minutes and seconds, leaving out the zero parts: 5400 gives
     * "1小时30分钟", 45 gives "45秒", 0 gives "0秒".
     */
    public static String formatSeconds(int seconds) {
        StringBuilder text = new StringBuilder();
        if (seconds >= 3600) {
            text.append(seconds / 3600).append("小时");
        }
        if (seconds % 3600 >= 60) {
            text.append(seconds % 3600 / 60).append("分钟");
        }
        if (seconds % 60 != 0 || text.length() == 0) {
            text.append(seconds % 60).append("秒");
        }
        return text.toString();
    }

    public static String formatDuration(int seconds) {
        return formatSeconds(seconds);
    }
}
