package cc.yf.ui;

import androidx.fragment.app.Fragment;

import cc.yf.fragement.CompetitionFgNew;

/**
 * The ranks (AppNavigator's "ranking" route): the rank tab's ranks and their videos under the entry's title.
 */
public class RankingAc extends FragmentHostAc {

    @Override
    protected String defaultTitle() {
        return "排行榜";
    }

    @Override
    protected Fragment createFragment() {
        return new CompetitionFgNew();
    }
}
