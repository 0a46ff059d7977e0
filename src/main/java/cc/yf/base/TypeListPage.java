/*
 * Lists one type's videos in a grid, fetched a page at a time by load with the type id, the chosen
 * tag, the page number and PAGE_SIZE. The views are bound in initView, but adapters and listeners
 * are set up only on the first initData, which also loads page 1. Each answer goes through show,
 * which records the server's page, fills the tag row once from class_list, replaces or appends the
 * videos and tells the refresh layout whether more pages exist; each failure goes through fail.
 * Pull-down, a tag choice and the first show load page 1; pull-up loads page + 1.
 */
package cc.yf.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsNewVideoAdapterNew;
import cc.yf.adapter.cms.NewVideoTypeAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.NewTypeTagBean;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.TypeList;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.DeviceUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The videos of one type, a page at a time (pull up for the next page, down to reload), over a row
 * of the type's tags ("全部" first) that filter the list.
 */
public class TypeListPage extends BasePage implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Number of videos asked for per page, sent as limit.
     */
    public static final int PAGE_SIZE = 12;

    /** One page of the type's videos; class_list holds the type's tags. */
    public static class VodPage {
        public List<VodBean> list;
        public int page;
        public int pagecount;
        public List<String> class_list;
    }

    private final TypeList typeList;
    private RecyclerView rvTags;
    private RecyclerView rv;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;
    private NewVideoTypeAdapter tagAdapter;
    private CmsNewVideoAdapterNew vodAdapter;
    /**
     * Tag sent as class; the empty string asks for every tag, which is what position 0, "全部",
     * selects.
     */
    private String tag = "";
    /**
     * Last page the server returned, the base for the next load-more.
     */
    private int page = 1;
    /**
     * Guards the one-time adapter and listener setup, so showing the page again neither rebuilds
     * it nor reloads.
     */
    private boolean initialized;

    public TypeListPage(Context context, TypeList typeList) {
        super(context);
        this.typeList = typeList;
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.page_type_list, null);
        rvTags = view.findViewById(R.id.rv_tags);
        rv = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvNoData = view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        if (initialized) {
            return;
        }
        initialized = true;
        tagAdapter = new NewVideoTypeAdapter(new ArrayList<>());
        rvTags.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvTags.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (NewTypeTagBean bean : tagAdapter.getData()) {
                bean.ischecked = false;
            }
            NewTypeTagBean chosen = tagAdapter.getItem(position);
            chosen.ischecked = true;
            tagAdapter.notifyDataSetChanged();
            // Position 0 is the "全部" entry that show adds first, so choosing it clears the filter
            // instead of sending its name.
            tag = position == 0 ? "" : chosen.name;
            load(1);
        });
        vodAdapter = new CmsNewVideoAdapterNew(new ArrayList<>());
        // Five columns on a tablet, three elsewhere.
        rv.setLayoutManager(new GridLayoutManager(context, DeviceUtils.isTablet(context) ? 5 : 3));
        rv.setAdapter(vodAdapter);
        vodAdapter.setOnItemClickListener((adapter, view, position) -> open(vodAdapter.getItem(position)));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        load(1);
    }

    private void open(VodBean vodBean) {
        // 抖音视频类型
        Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
        // Videos of the configured short-video type open in the swipe player; a null or -1 id
        // means no such type, so every video opens in the normal player.
        if (system_type_id != null && system_type_id != -1
                && system_type_id.intValue() == vodBean.getType_id()) {
            TikTokActivity.start(context, "" + vodBean.getVod_id(), 0);
        } else {
            PlayerActivityJava.start(context, vodBean.getVod_id().longValue(), vodBean.getVodName(), false);
        }
    }

    /** Loads page n of the type (with the chosen tag); page 1 replaces the list. */
    private void load(int n) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type_id", typeList.getType_id());
        params.put("class", tag);
        params.put("page", n);
        params.put("limit", PAGE_SIZE);
        RestClient.create()
                .url("/api.php/qijiappapi.index/typeVodList")
                .params(params)
                .success(new IHttpCallBack<QJHttpResult<VodPage>>() {
                    @Override
                    public void onSuccess(QJHttpResult<VodPage> result) {
                        if (!result.isSuccessful()) {
                            BaseApplication.showToast(result.msg);
                            fail();
                            return;
                        }
                        show(result.getData());
                    }
                })
                .failure(() -> {
                    BaseApplication.showToast("加载失败");
                    fail();
                })
                .error((code, msg) -> {
                    BaseApplication.showToast("加载失败" + code);
                    fail();
                })
                .build()
                .post();
    }

    private void show(VodPage data) {
        // The page comes from the server reply, not from the requested n, so onLoadMore builds on
        // what was actually returned.
        page = data.page;
        // The tag row is built only while it is empty, so later pages and tag changes keep the row
        // and its checked marks.
        if (tagAdapter.getData().isEmpty() && data.class_list != null) {
            List<NewTypeTagBean> tags = new ArrayList<>();
            tags.add(tag("全部", true));
            for (String name : data.class_list) {
                tags.add(tag(name, false));
            }
            tagAdapter.setNewData(tags);
        }
        if (page == 1) {
            // Page 1 replaces the list with a copy of data.list; other pages are appended one item
            // at a time.
            vodAdapter.setNewData(new ArrayList<>(data.list));
        } else {
            for (VodBean vodBean : data.list) {
                vodAdapter.addData(vodBean);
            }
        }
        tvNoData.setVisibility(vodAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        // More pages exist while page is below pagecount; page 3 of 3 marks the list as having no
        // more data.
        finish(page < data.pagecount);
    }

    private static NewTypeTagBean tag(String name, boolean checked) {
        NewTypeTagBean bean = new NewTypeTagBean();
        bean.name = name;
        bean.ischecked = checked;
        return bean;
    }

    private void fail() {
        // Both finish calls run because the failed request may have come from either a pull-down
        // or a pull-up.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    private void finish(boolean more) {
        refreshLayout.finishRefresh();
        if (more) {
            refreshLayout.finishLoadMore();
            // Resetting no-more-data re-enables pull-up after a reload that follows a last-page
            // state.
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        load(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        load(page + 1);
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
    }
}
