package cc.yf.ui;

import androidx.fragment.app.Fragment;

import cc.yf.fragement.TopicFg;

/**
 * The topics (AppNavigator's "topic" route): the topic tab's paged topic list under the entry's title.
 */
public class TopIcAc extends FragmentHostAc {

    @Override
    protected String defaultTitle() {
        return "专题";
    }

    @Override
    protected Fragment createFragment() {
        return new TopicFg();
    }
}
