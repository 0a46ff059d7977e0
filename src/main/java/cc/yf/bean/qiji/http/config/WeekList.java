package cc.yf.bean.qiji.http.config;

/**
 * One day of the weekly schedule in the home config: a schedule bucket (week_name, week_num,
 * vod_list), as the home page's schedule section has them.
 */
public class WeekList extends ScheduleEntity {
}
