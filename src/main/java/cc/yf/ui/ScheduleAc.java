package cc.yf.ui;

import androidx.fragment.app.Fragment;

import cc.yf.fragement.WeekFg;

/**
 * The schedule (AppNavigator's "schedule" route): the week tab's days and their videos under the entry's title.
 */
public class ScheduleAc extends FragmentHostAc {

    @Override
    protected String defaultTitle() {
        return "追剧周表";
    }

    @Override
    protected Fragment createFragment() {
        return new WeekFg();
    }
}
