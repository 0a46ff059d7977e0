/*
 * Builds the home page as a stack of modules fetched from webvip/v3/app/getVideoList and laid out
 * with a VirtualLayoutManager and a DelegateAdapter. initData sets up the layout manager once and
 * starts an automatic pull-to-refresh, whose onRefresh resets paging and calls apiGetHome. A
 * successful response replaces homeModelBeans and setVLayoutAdapter rebuilds every section, adding
 * an optional title row per module and then a grid, horizontal or banner section chosen by its
 * type. Taps on horizontal items and banners record the video in history, then either fetch its
 * play URLs through getVideoUrlList or hand its URL to an ACTION_VIEW intent.
 */
package cc.yf.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.BannerLayoutAdapter;
import cc.yf.adapter.GridLayoutAdapter;
import cc.yf.adapter.HorizontalAdapter;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.response.HomeModelBean;
import cc.yf.bean.response.VideoInfo;
import cc.yf.bean.response.VideoUrl;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.IResponse;
import cc.yf.ui.video.ui.PlayerActivityJava;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.ui.loader.Loader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BasePage implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    /**
     * 翻页序号
     */
    int currentPage;
    /**
     * 每页数据条数
     */
    int pageSize;
    /**
     * Sent as the type parameter by string concatenation, so an unset value goes out as the text
     * null.
     */
    Integer type;

    /**
     * 是否初始化过数据
     */
    boolean dataInitialized;

    /**
     * 主页横幅
     */
    BannerLayoutAdapter bannerAdapter;

    private RecyclerView recyclerView;

    /**
     * Asks for the URL list of one video and opens it in the player when it has addresses. The
     * loading spinner a caller opened is closed on the answer; toasts tell the server message when
     * the response is not a success, and name the video when the list is null or empty.
     */
    public static void getVideoUrlList(VideoInfo videoInfo, Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string, as are all the parameters in apiGetHome.
        params.put("vDetailId", videoInfo.getVDetailId() + "");

        RestClient.create().url("webvip/v2/app/getVideoUrlList").params(params).success(new IHttpCallBack<IResponse<List<VideoUrl>>>() {
            @Override
            public void onSuccess(IResponse<List<VideoUrl>> response) {
                Loader.stopLoading();
                if (response.isSuccess()) {
                    List<VideoUrl> data = response.data;
                    if (data == null || data.size() == 0) {
                        BaseApplication.showToast(videoInfo.getVName() + "【" + videoInfo.getvDetailId() + "】获取视频数据库为空...请联系管理员");
                    } else {
                        // Only the id, the name and a live flag (isLive equal to 1) go to the
                        // player; the fetched URL list only decides whether the player opens.
                        PlayerActivityJava.start(context, videoInfo.getVDetailId(), videoInfo.getVName(), videoInfo.getIsLive() == 1);
                    }
                } else {
                    BaseApplication.showToast(response.message);
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                Loader.stopLoading();
                BaseApplication.showToast("加载失败");
            }
        }).build().get();
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {

    }

    private SmartRefreshLayout refreshLayout;

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Every pull-to-refresh starts again from page 1 with 20 items per page.
        pageSize = 20;
        currentPage = 1;
        apiGetHome();
    }

    private List<HomeModelBean> homeModelBeans = new ArrayList<>();

    public void apiGetHome() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageSize", pageSize + "");
        params.put("currentPage", currentPage + "");
        params.put("type", type + "");
        RestClient.create().url("webvip/v3/app/getVideoList").params(params).success(new IHttpCallBack<IResponse<List<HomeModelBean>>>() {
            @Override
            public void onSuccess(IResponse<List<HomeModelBean>> response) {
                // Clear then addAll: each response replaces the modules instead of appending, so
                // repeated refreshes never duplicate sections. A null response.data ends the
                // refresh with false and keeps the previous list, because ArrayList.addAll rejects null.
                if (response.data == null) {
                    refreshLayout.finishRefresh(false);
                    BaseApplication.showToast("加载失败");
                    return;
                }
                homeModelBeans.clear();
                homeModelBeans.addAll(response.data);
                // Each success rebuilds all sections from scratch rather than updating existing
                // ones.
                setVLayoutAdapter();
                refreshLayout.finishRefresh();
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // Failure and error both end the refresh as unsuccessful and leave the previous
                // sections on screen.
                refreshLayout.finishRefresh(false);
                BaseApplication.showToast("加载失败");
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast("加载失败");
                refreshLayout.finishRefresh(false);
            }
        }).build().get();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
    }

    @Override
    public void initData() {
        super.initData();
        if (!dataInitialized) {
            // The layout manager, pool and DelegateAdapter must exist before the first response
            // arrives, since setVLayoutAdapter writes into all three.
            initLayoutManager();
            dataInitialized = true;
            // The listener is set before autoRefresh so that the automatic refresh reaches
            // onRefresh and loads the first page.
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.autoRefresh();

        }
    }

    @Override
    public View initView() {
        View inflate = View.inflate(context, R.layout.fragment_base, null);
        recyclerView = inflate.findViewById(R.id.rv);
        refreshLayout = inflate.findViewById(R.id.refreshLayout);
        return inflate;
    }

    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private int recycledViewCount;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private List<DelegateAdapter.Adapter> adapters;

    private void initLayoutManager() {
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool, whose per-type limits setVLayoutAdapter sets for each section it
        // builds.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Rounds to the nearest pixel: 8 dp at density 2.75 gives 8 × 2.75 + 0.5 = 22.5, truncated to
     * 22.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void setVLayoutAdapter() {
        // View-type slots are numbered 0, 1, 2 and so on in the order sections are appended,
        // restarting at 0 on each rebuild; a named banner of 5 items followed by an unnamed grid
        // of 6 sets slot 0 to 1 for the title, slot 1 to 5 and slot 2 to 6.
        recycledViewCount = 0;
        // The same list object is reused across rebuilds and handed again to setAdapters at the
        // end.
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }
        Log.e("test", "setVLayoutAdapter");
        for (int i = 0; i < homeModelBeans.size(); i++) {
            Log.e("test", "setVLayoutAdapter homeModelBeans " + homeModelBeans.size());
            HomeModelBean homeModelBean = homeModelBeans.get(i);
            List<VideoInfo> dataInfo = homeModelBean.getDataInfoList();
            Log.e("test", "setVLayoutAdapter type " + homeModelBean.type);
            // A non-empty modelName puts a title row above the module's section; that row gets a
            // pool limit of 1, and its more-click handler does nothing.
            if (homeModelBean.modelName != null && homeModelBean.modelName.length() != 0) {
                Log.e("test", "setVLayoutAdapter banner type " + homeModelBean.type);
                recycledViewPool.setMaxRecycledViews(recycledViewCount++, 1);
                com.alibaba.android.vlayout.layout.LinearLayoutHelper stickyLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                StickyTitleAdapter stickyTitleAdapter = new StickyTitleAdapter(context, stickyLayoutHelper, homeModelBean);
                stickyTitleAdapter.setMoreCallback(new StickyTitleAdapter.MoreClickListener() {
                    @Override
                    public void clickMore(HomeModelBean homeModelBean) {
                    }
                });
                adapters.add(stickyTitleAdapter);
            }
            // A type other than grid, hori or banner adds no section, though a title row for that
            // module may already have been added.
            switch (homeModelBean.type) {
                case "grid":
                    // Any moreType other than video marks the grid as live: live grids get 2
                    // columns and pass 1 to GridLayoutAdapter, while video grids get 3 columns and
                    // pass 0.
                    boolean isLive = !homeModelBean.moreType.equals("video");
                    recycledViewPool.setMaxRecycledViews(recycledViewCount++, dataInfo.size());
                    com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper1 = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);

                    com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper;
                    if (!isLive) {
                        gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                    } else {
                        gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(2);
                    }
                    gridLayoutHelper.setAutoExpand(false);
                    // 8 dp gaps go between cells in both directions, and another 8 dp goes below
                    // the whole grid.
                    gridLayoutHelper.setVGap(dip2px(context, 8));
                    gridLayoutHelper.setHGap(dip2px(context, 8));
                    gridLayoutHelper.setMargin(0, 0, 0, dip2px(context, 8));
                    GridLayoutAdapter gridLayoutAdapter = new GridLayoutAdapter(context, gridLayoutHelper, dataInfo, dataInfo.size(), isLive ? 1 : 0);
                    adapters.add(gridLayoutAdapter);
                    break;
                case "hori":
                    recycledViewPool.setMaxRecycledViews(recycledViewCount++, dataInfo.size());
                    com.alibaba.android.vlayout.layout.LinearLayoutHelper horizontalLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    horizontalLayoutHelper.setMargin(0, 0, 0, dip2px(context, 4));
                    HorizontalAdapter horizontalAdapter = new HorizontalAdapter(context, horizontalLayoutHelper, dataInfo);
                    horizontalAdapter.setHorizontalListCallback(new HorizontalAdapter.HorizontalClickListener() {
                        @Override
                        public void clickHorizontalItem(VideoInfo videoInfo) {
                            // History is recorded for every tap; only items whose isLive is not 1
                            // go on to fetch their play URLs.
                            DaoHolder.historyDao.insert(videoInfo);
                            if (videoInfo.getIsLive() != 1) {
                                getVideoUrlList(videoInfo, context);
                            }
                        }
                    });
                    adapters.add(horizontalAdapter);
                    break;
                case "banner":
                    Log.e("test", "banner" + homeModelBean.type);
                    recycledViewPool.setMaxRecycledViews(recycledViewCount++, dataInfo.size());
                    com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    layoutHelper.setMargin(0, 0, 0, dip2px(context, 10));
                    // bannerAdapter holds the last banner section built, so with several banner
                    // modules only the final one stays referenced in this field.
                    bannerAdapter = new BannerLayoutAdapter(context, layoutHelper, dataInfo);
                    bannerAdapter.setBannerCallback(new BannerLayoutAdapter.BannerClickListener() {

                        @Override
                        public void clickBanner(VideoInfo videoInfo) {
                            DaoHolder.historyDao.insert(videoInfo);
                            // A banner opens its own URL through ACTION_VIEW; a banner with no URL
                            // is still stored in history but opens nothing.
                            if (videoInfo.getUrl() != null) {
                                Uri capturedUri = Uri.parse(videoInfo.getUrl());
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, capturedUri);
                                context.startActivity(webIntent);
                            }
                        }
                    });
                    adapters.add(bannerAdapter);
                    break;
            }

        }
        // All sections are swapped in at once, then a full data-set change redraws the list.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    protected HomeFragment() {
        super(null);
    }
}
