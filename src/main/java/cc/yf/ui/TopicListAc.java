/*
 * Shows one topic: the title and blurb come from the launching extras, and initData loads the
 * topic's videos once with topicVodList, using the topic_id extra. The videos live in vods, the
 * same list the adapter draws. A load rewrites that list and notifies the adapter, and a tap reads
 * the video back from it by position and opens the player.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsNewVideoAdapterNewOther;
import cc.yf.app.BaseActivity;
import cc.yf.bean.cms.VodBean;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.video.ui.PlayerActivityJava;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One topic (extras topic_id, topic_name, topic_blurb from the topic tab): its blurb over its
 * videos (topicVodList); a tap plays the video.
 */
public class TopicListAc extends BaseActivity {
    /**
     * Handed to the adapter in initSubViews. It is changed in place (clear, addAll) rather than
     * replaced, so the adapter keeps drawing this same list.
     */
    private final List<VodBean> vods = new ArrayList<>();
    private CmsNewVideoAdapterNewOther videoAdapter;
    private TextView tvNoData;

    @Override
    protected int intView() {
        return R.layout.ac_topic_list;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getStringIntData("topic_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_topic_blurb)).setText(getStringIntData("topic_blurb"));
        tvNoData = findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new CmsNewVideoAdapterNewOther(vods);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    protected void initEvent() {
        videoAdapter.setOnItemClickListener((adapter, view, position) -> {
            VodBean vod = vods.get(position);
            PlayerActivityJava.start(this, vod.getVod_id(), vod.getVod_name(), false);
        });
    }

    @Override
    protected void initData() {
        initImmersionBar();
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", getStringIntData("topic_id"));
        QJHttpMethod.topicVodList(map, new IHttpCallBack<QJHttpResult<List<VodBean>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<VodBean>> result) {
                // A refused request only shows the server message; the list and the no-data view
                // keep their state.
                if (!result.isSuccessful()) {
                    toast(result.msg);
                    return;
                }
                vods.clear();
                // A successful answer with null data counts as an empty topic, so the no-data view
                // appears.
                if (result.getData() != null) {
                    vods.addAll(result.getData());
                }
                videoAdapter.notifyDataSetChanged();
                tvNoData.setVisibility(vods.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
