package cc.yf.bean.qiji.http.config;

/**
 * One day of the weekly schedule in the home config.
 */
public class WeekList {
}
