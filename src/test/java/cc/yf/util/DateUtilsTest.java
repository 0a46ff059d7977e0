/*
 * Checks DateUtils's formatting of dates and second counts. The expected dates come from
 * SimpleDateFormat in the same default time zone, so the check holds wherever the test runs.
 */
package cc.yf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilsTest {

    @Test
    public void bothFormatDateFormsGiveTheDay() {
        long millis = 1700000000L * 1000L;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
        assertEquals(day, DateUtils.formatDate(new Date(millis)));
        // formatDate also takes the millisecond count as a decimal string.
        assertEquals(day, DateUtils.formatDate(millis + ""));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis)),
                DateUtils.formatDateTime(String.valueOf(millis)));
    }

    @Test
    public void secondsReadAsHoursMinutesAndSeconds() {
        // 5400 s is 1 h 30 min, so hours and minutes show and the zero seconds are left out.
        assertEquals("1小时30分钟", DateUtils.formatSeconds(5400));
        assertEquals("30分钟", DateUtils.formatDuration(1800));
        assertEquals("1分钟5秒", DateUtils.formatSeconds(65));
        assertEquals("0秒", DateUtils.formatSeconds(0));
    }
}
