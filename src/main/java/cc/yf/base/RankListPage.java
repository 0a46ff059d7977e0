/*
 * Fetches one rank list by its type number the first time the page is shown and fills a list the
 * adapter was built around. The loaded flag blocks repeat requests and is cleared on any failure,
 * so a later showing retries.
 */
package cc.yf.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsCompetitionAdapter;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.RankEntity;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.video.ui.PlayerActivityJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One rank page of the search screen's pager: the ranked videos of the rank "type" (rankList),
 * loaded the first time the page is shown; a tap plays the video.
 */
public class RankListPage extends BasePage {
    private final int type;
    // set by initView, which the super constructor runs before any field initializer here
    private List<VodBean> vods;
    private CmsCompetitionAdapter adapter;
    /**
     * True while a request is running or after one succeeded; initData sends nothing while it is
     * set.
     */
    private boolean loaded;

    public RankListPage(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.page_rank_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps this same list object, so later loads clear and refill it instead of
        // replacing it.
        vods = new ArrayList<>();
        adapter = new CmsCompetitionAdapter(vods);
        // Positions index vods directly, which stays in step because the adapter shows that same
        // list.
        adapter.setOnItemClickListener((a, v, position) ->
                PlayerActivityJava.start(context, vods.get(position).getVod_id(), vods.get(position).getVod_name(), false));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void initData() {
        if (loaded) {
            return;
        }
        loaded = true;
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        QJHttpMethod.rankList(map, new IHttpCallBack<QJHttpResult<List<RankEntity>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<RankEntity>> result) {
                if (!result.isSuccessful()) {
                    // Clearing the flag lets the next showing of the page ask again.
                    loaded = false;
                    BaseApplication.showToast(result.msg);
                    return;
                }
                vods.clear();
                // Only the first rank entry's videos are shown; a null or empty result leaves vods
                // empty and reveals the empty label.
                if (result.getData() != null && !result.getData().isEmpty() && result.getData().get(0).getVod_list() != null) {
                    vods.addAll(result.getData().get(0).getVod_list());
                }
                adapter.notifyDataSetChanged();
                rootView.findViewById(R.id.tv_rank_empty).setVisibility(vods.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, () -> loaded = false, (code, msg) -> loaded = false);
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
    }
}
