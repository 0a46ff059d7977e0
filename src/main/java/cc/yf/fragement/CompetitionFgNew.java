/*
 * Shows a horizontal row of rank tags above a vertical list of videos. On start it asks the
 * backend for all ranks, fills ranks and tags side by side, and selects the first rank. Tapping a
 * tag calls selectRank with that index, which rewrites the checked flags and refills vods. Tapping
 * a video opens the player with that video's id and name. A failed request only shows a toast and
 * leaves all three lists empty.
 */
package cc.yf.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsCompetitionAdapter;
import cc.yf.adapter.cms.CmsItemRankTitleAdapter;
import cc.yf.app.BaseApplication;
import cc.yf.base.BaseFragment;
import cc.yf.bean.cms.TypeTagBean;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.RankEntity;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import cc.yf.ui.video.ui.PlayerActivityJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rank tab: the backend's ranks (rankList) as tags over the ranked videos of the chosen one,
 * the first at the start.
 */
public class CompetitionFgNew extends BaseFragment {
    /**
     * Filled together with ranks in the same loop, so tag i and rank i always describe the same
     * rank.
     */
    private final List<TypeTagBean> tags = new ArrayList<>();
    private final List<RankEntity> ranks = new ArrayList<>();
    /**
     * Cleared and refilled in place rather than replaced, because the click listener reads this
     * same object and it is the list given to vodAdapter.
     */
    private final List<VodBean> vods = new ArrayList<>();
    private CmsItemRankTitleAdapter tagAdapter;
    private CmsCompetitionAdapter vodAdapter;
    private TextView tvNoData;

    @Override
    public int initView() {
        return R.layout.fg_tag_list;
    }

    @Override
    public void initData() {
        RecyclerView rvTags = getView().findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new CmsItemRankTitleAdapter(tags);
        // The tag's position doubles as the index into ranks, since both lists are built in the
        // same order.
        tagAdapter.setOnItemClickListener((adapter, view, position) -> selectRank(position));
        rvTags.setAdapter(tagAdapter);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        vodAdapter = new CmsCompetitionAdapter(vods);
        recyclerView.setAdapter(vodAdapter);
        // position indexes vods, which matches the rows on screen once selectRank has notified the
        // adapter.
        vodAdapter.setOnItemClickListener((adapter, view, position) ->
                PlayerActivityJava.start(context, vods.get(position).getVod_id(), vods.get(position).getVod_name(), false));
        tvNoData = getView().findViewById(R.id.tv_no_data);
        // An empty params map asks for every rank rather than one type. The anonymous class naming
        // QJHttpResult<List<RankEntity>> lets post parse data into RankEntity objects; a lambda
        // here would leave data untyped.
        QJHttpMethod.rankList(new HashMap<>(), new IHttpCallBack<QJHttpResult<List<RankEntity>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<RankEntity>> result) {
                // On a non-success code the message is shown and nothing is added, so no tag
                // appears.
                if (!result.isSuccessful()) {
                    BaseApplication.showToast(result.msg);
                    return;
                }
                for (RankEntity rank : result.getData()) {
                    ranks.add(rank);
                    tags.add(new TypeTagBean(rank.getName(), false));
                }
                // With zero ranks, position 0 fails the size check in selectRank, so vods stays
                // empty and the no-data text shows.
                selectRank(0);
            }
        }, () -> BaseApplication.showToast("网络错误"), (code, msg) -> BaseApplication.showToast(msg));
    }

    /** Checks the rank's tag and shows its videos; with no ranks, the no-data text. */
    private void selectRank(int position) {
        // Exactly one tag ends up checked, or none when position is past the end.
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).ischecked = i == position;
        }
        tagAdapter.notifyDataSetChanged();
        vods.clear();
        // The size check covers the empty list, and a rank whose vod_list is null is shown as
        // empty instead of failing.
        if (position < ranks.size() && ranks.get(position).getVod_list() != null) {
            vods.addAll(ranks.get(position).getVod_list());
        }
        vodAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(vods.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
