/*
 * Turns the home configuration held by App into a vertical stack of sections (banner, notice, ads,
 * a horizontal strip and category grids) shown by vlayout's DelegateAdapter inside a
 * pull-to-refresh RecyclerView. initView finds the views, and initData then sets up the layout
 * manager once and builds the page from the config already held. Pulling down calls
 * requestHomeConfig, which stores a fresh config and rebuilds only when the server reports
 * success. buildHomeBeans turns the config into an ordered list of HomeBean descriptors, and
 * setVLayoutAdapter maps each one to a sub-adapter, sharing one view pool and a running view-type
 * counter. Item clicks open the short-video screen, the player, a list screen or a browser, or
 * post an EventBus event.
 */
package cc.yf.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsBannerLayoutAdapterV4;
import cc.yf.adapter.cms.CmsGridLayoutAdapter;
import cc.yf.adapter.cms.CmsHorizontalThumBnailAdapter;
import cc.yf.adapter.cms.CmsStickyTitleAdapter;
import cc.yf.adapter.cms.CustomAdvLayoutAdapter;
import cc.yf.adapter.cms.HomeNoticeAdapter;
import cc.yf.adapter.cms.SdkBanerAdvLayoutAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.HomeBean;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.bean.qiji.http.config.CustomAdvert;
import cc.yf.bean.qiji.http.config.TypeList;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.VodInfoAc;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.DeviceUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Page class driven through BasePage's initView/initData calls and SmartRefreshLayout's refresh
 * callback.
 */
public class HomeFragment2 extends BasePage implements OnRefreshListener {
    private VirtualLayoutManager layoutManager;
    private RecyclerView.RecycledViewPool recycledViewPool;

    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Running key for recycledViewPool caps; setVLayoutAdapter resets it to 0 and advances it by
     * one for each sub-adapter it adds.
     */
    private int viewTypeCount = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * Guards initData so the layout manager, listener and first build happen only once per
     * instance.
     */
    boolean initialized;
    private RecyclerView recyclerView;
    /**
     * Kept as a field because each rebuild replaces it with the adapter of the newest "banner"
     * section.
     */
    CmsBannerLayoutAdapterV4 bannerAdapter;
    /**
     * Ordered section descriptors; their order here is the top-to-bottom order on screen.
     */
    private List<HomeBean> homeBeans;
    {
        // Runs before the constructor body, so the list exists before any rebuild clears it.
        homeBeans = new ArrayList<>();
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28px.
     */
    public static int dpToPx(Context activity, float dp) {
        // 获取设备的像素密度
        float density = activity.getResources().getDisplayMetrics().density;
        // 计算dp到px的转换
        return (int) (dp * density + 0.5f);
    }

    public HomeFragment2(Context context) {
        super(context);
    }

    /**
     * Rebuilds homeBeans from App's current config, then recreates the adapters and ends the
     * refresh animation; it needs initLayoutManager to have run first, because setVLayoutAdapter
     * uses the pool and delegate adapter it creates.
     */
    private void buildHomeBeans() {
        // Clearing first keeps a rebuild from appending a second copy of every section.
        homeBeans.clear();
        List<VodBean> banner_list = App.getHomeConfig().getBanner_list();
        HomeBean homeBean = new HomeBean();
        homeBean.setVod_list(banner_list);
        homeBean.setType("banner");
        homeBeans.add(homeBean);
        // The notice text is carried in vod_type_name; setVLayoutAdapter skips the title row for
        // "notice" beans so the text is not shown twice.
        String app_home_msg = App.getHomeConfig().getConfig().getApp_home_msg();
        if (app_home_msg != null && app_home_msg.length() != 0) {
            HomeBean homeBean1 = new HomeBean();
            homeBean1.setType("notice");
            homeBean1.setVod_type_name(app_home_msg);
            homeBeans.add(homeBean1);
        }
        CustomAdvert home_advert = App.getHomeConfig().getHome_advert();
        if(home_advert!=null){
            HomeBean homeBean1 = new HomeBean();
            homeBean1.setType("custom_adv");
            homeBean1.setHomeAdvert(home_advert);
            homeBeans.add(homeBean1);
        }

        // One "sdk_adv" section is added when either the home banner flag or the home information
        // flag is on; the bean carries no data of its own.
        boolean home_information_status = App.getAdConfig().getInformation_config().getHome_information_status();
        if(App.getAdConfig().getSplash_banner_cd_config().getHome_banner_status() || home_information_status){
            HomeBean homeBean1 = new HomeBean();
            homeBean1.setType("sdk_adv");
            homeBeans.add(homeBean1);
        }
        //热播剧
        List<VodBean> recommend_list = App.getHomeConfig().getRecommend_list();
        // A missing or empty recommend list adds no strip and, because the title comes from this
        // bean, no title row either.
        if(recommend_list!=null && recommend_list.size()>0){
            HomeBean homeBean1 = new HomeBean();
            homeBean1.setVod_list(recommend_list);
            homeBean1.setVod_type_name("热播剧");
            homeBean1.setType("hori_thumbnail");
            homeBeans.add(homeBean1);
        }
        // Counts only the grid sections that are actually added; it is stored on each bean and
        // later sent by its "more" click, e.g. types [全部, A, B] give A position 0 and B position
        // 1.
        int position = 0;
        List<TypeList> type_list = App.getHomeConfig().getType_list();
        for (TypeList typeList : type_list) {
            // The type named "全部" never gets a section and does not advance position.
            if ( typeList.getType_name().equals("全部")) {
                continue;
            }
            HomeBean homeBean1 = new HomeBean();
            if (typeList.getRecommend_list()!=null) {
                // Sizes the grid: lists under 6 items are shown whole, phones show the first 6,
                // and tablets show up to 10, e.g. 8 items give 8 on a tablet and 6 on a phone,
                // while 12 items give 10 on a tablet.
                if (typeList.getRecommend_list().size() >= 6) {
                    if (DeviceUtils.isTablet(context)) {
                        if(typeList.getRecommend_list().size()>=10){
                            List<VodBean> vodBeans = typeList.getRecommend_list().subList(0, 10);
                            homeBean1.setVod_list(vodBeans);
                        }else {
                            List<VodBean> vodBeans = typeList.getRecommend_list();
                            homeBean1.setVod_list(vodBeans);
                        }
                    } else {
                        List<VodBean> vodBeans = typeList.getRecommend_list().subList(0, 6);
                        homeBean1.setVod_list(vodBeans);
                    }
                } else {
                    List<VodBean> vodBeans = typeList.getRecommend_list();
                    homeBean1.setVod_list(vodBeans);
                }
            }else{
                // A null list becomes an empty one so the grid case in setVLayoutAdapter can still
                // read its size, which is then 0.
                homeBean1.setVod_list(new ArrayList<>());
            }
            homeBean1.setVod_type_name(typeList.getType_name());
            homeBean1.setType("grid");
            // The "more" flag and the position travel with the bean into CmsStickyTitleAdapter,
            // whose more-click callback reads the position back.
            homeBean1.setMore(true);
            homeBean1.setPosition(position);
            homeBeans.add(homeBean1);
            position++;
        }
        setVLayoutAdapter();
        // finishRefresh with 1000 ends the pull-to-refresh animation after a 1000 ms delay; it
        // runs on the first build too.
        refreshLayout.finishRefresh(1000);
    }
    /**
     * Creates the layout manager, the shared view pool and the single DelegateAdapter once;
     * setVLayoutAdapter later swaps only the sub-adapters inside it.
     */
    private void initLayoutManager(){
        //设置布局管理器
        layoutManager = new VirtualLayoutManager(context);
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        //设置公共池
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // The same delegate instance stays attached to the RecyclerView for the page's lifetime.
        delegateAdapter = new DelegateAdapter(layoutManager,false);
        recyclerView.setAdapter(delegateAdapter);
    }
    /**
     * Walks homeBeans in order and builds up to two sub-adapters per bean: a title row when the
     * bean has a name, then a content adapter chosen by its type string.
     */
    private void setVLayoutAdapter(){
        // Reset on each rebuild so the pool caps start again from key 0 rather than growing across
        // refreshes.
        viewTypeCount = 0;
        // The list is reused and cleared, so the old sub-adapters are dropped before the new set
        // is handed to the delegate.
        if (adapters !=null){
            adapters.clear();
        }
        else {
            adapters = new LinkedList<>();
        }
        Log.e("test","setVLayoutAdapter");
        for(int i = 0;i<homeBeans.size();i++){
            Log.e("test","setVLayoutAdapter homeModelBeans "+homeBeans.size());
            HomeBean homeBean = homeBeans.get(i);

            List<VodBean> vod_list = homeBean.getVod_list();
            // 添加调试日志
            Log.e("HomeDebug", "index=" + i + ", type=" + homeBean.getType() +
                    ", name=" + homeBean.getVod_type_name());

            // Any named bean except "notice" gets a sticky title placed before its content, e.g.
            // "热播剧" and every grid category; the banner has no name, so it gets none.
            if (homeBean.getVod_type_name()!=null && homeBean.getVod_type_name().length() != 0 && !"notice".equals(homeBean.getType())) {
                // 添加调试日志
                Log.e("HomeDebug", "添加标题: " + homeBean.getVod_type_name());

                // Each sub-adapter reserves the next key and caps the shared pool for it; title
                // rows are capped at one spare view.
                recycledViewPool.setMaxRecycledViews(viewTypeCount ++,1);
                com.alibaba.android.vlayout.layout.LinearLayoutHelper stickyTitlelayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                //指定区域
                CmsStickyTitleAdapter stickyTitleAdapter = new CmsStickyTitleAdapter(context,stickyTitlelayoutHelper,homeBean);
                //设置点击回调
                stickyTitleAdapter.setMoreCallback(new CmsStickyTitleAdapter.TitleCallback() {
                    @Override
                    public void onMoreClick(HomeBean homeBean) {
                        // The "热播剧" title opens VodInfoAc with the name passed as "title"; every
                        // other title posts MessageEvent 8000 with the bean's grid position for
                        // EventBus subscribers.
                        if("热播剧".equals(homeBean.getVod_type_name())){
                            // 跳转到影视列表
                            Intent intent = new Intent(context, VodInfoAc.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", homeBean.getVod_type_name());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }else {
                            EventBus.getDefault().post(new MessageEvent(8000,homeBean.getPosition()));
                        }
                    }
                });
                adapters.add(stickyTitleAdapter);
            }
            // Types not listed here add nothing beyond their title row; a bean must have a
            // non-null type, since switching on a null string throws.
            switch (homeBean.getType()){
                case "sdk_adv":
                    //SDK信息流广告
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,1);
                    // A LinearLayoutHelper is held through its MarginLayoutHelper base type so
                    // setMargin can be called; zero margins leave the ad flush with its
                    // neighbours.
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper bannerLayoutHelper8 = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    bannerLayoutHelper8.setMargin(0,0,0,0);
                    SdkBanerAdvLayoutAdapter sdkBanerAdvLayoutAdapter = new SdkBanerAdvLayoutAdapter(context, bannerLayoutHelper8);
                    adapters.add(sdkBanerAdvLayoutAdapter);
                    break;
                case "custom_adv":
                    Log.e("test","HOMETYPE_CUSTOM_ADV"+homeBean.getType());
                    //自定义广告
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,1);
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper bannerLayoutHelper7 = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    // Leaves a 10dp gap below the custom advert before the next section.
                    bannerLayoutHelper7.setMargin(0,0,0,dpToPx(context,10));
                    CustomAdvLayoutAdapter customAdvLayoutAdapter = new CustomAdvLayoutAdapter(context, bannerLayoutHelper7,homeBean.getHomeAdvert(),0);
                    adapters.add(customAdvLayoutAdapter);
                    break;
                case "hori_thumbnail":
                    //横向滚动栏
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,vod_list.size());
                    com.alibaba.android.vlayout.layout.LinearLayoutHelper horLayoutHelper6 = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    //指定区域
                    CmsHorizontalThumBnailAdapter thumBnailAdapter = new CmsHorizontalThumBnailAdapter(context,horLayoutHelper6,vod_list);
                    //设置点击回调
                    thumBnailAdapter.setHorizontalListCallback(new CmsHorizontalThumBnailAdapter.VodClickCallback() {
                        @Override
                        public void onVodClick(VodBean vodBean) {
                            // 抖音视频类型
                            Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
                            // Routes a click by category: when system_type_id is set, not -1, and
                            // equals the item's type id, the short-video screen opens with the id
                            // as a string; otherwise the player opens with the id as a long, e.g.
                            // config 5 and type id 5 opens TikTokActivity, and -1 always goes to
                            // the player.
                            if (system_type_id != null && system_type_id != -1
                                    && system_type_id.intValue() == vodBean.getType_id()) {
                                TikTokActivity.start(context,"" + vodBean.getVod_id(), 0);
                            } else {
                                PlayerActivityJava.start(context, vodBean.getVod_id().longValue(),
                                        vodBean.getVodName(), false);
                            }
                        }
                    });
                    adapters.add(thumBnailAdapter);
                    break;
                case "banner":
                    //banner
                    Log.e("test","banner"+homeBean.getType());
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,vod_list.size());
                    com.alibaba.android.vlayout.layout.MarginLayoutHelper bannerLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    bannerLayoutHelper.setMargin(0,0,0,dpToPx(context,0));
                    bannerAdapter = new CmsBannerLayoutAdapterV4(context, bannerLayoutHelper,vod_list);
                    bannerAdapter.setBannerCallback(new CmsBannerLayoutAdapterV4.BannerClickListener() {
                        @Override
                        public void onBannerClick(VodBean vod) {
                            // A banner with a non-empty link follows the link; one without uses
                            // the same category routing as grid and strip items.
                            if (vod.getVod_link() != null && vod.getVod_link().length() != 0) {
                                try {
                                    // Any link containing "http" is opened with an ACTION_VIEW
                                    // intent; any other link must be a numeric video id.
                                    if (vod.getVod_link().contains("http")) {
                                        Uri uri = Uri.parse(vod.getVod_link());
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        context.startActivity(intent);
                                    } else {
                                        // Integer.parseInt throws for non-numeric text such as
                                        // "abc", and the catch below turns that into a toast
                                        // instead of a crash.
                                        int video_id = Integer.parseInt(vod.getVod_link());
                                        PlayerActivityJava.start(context, video_id, vod.getVodName(), false);
                                    }
                                } catch (Exception e) {
                                    // Also catches failures from startActivity, such as no app
                                    // being able to handle the URI, and shows the link with the
                                    // error message.
                                    BaseApplication.showToast("启动：" + vod.getVod_link() + "失败：" + e.getMessage());
                                }
                            } else {
                                // 抖音视频类型
                                Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
                                if (system_type_id != null && system_type_id != -1
                                        && system_type_id.intValue() == vod.getType_id()) {
                                    TikTokActivity.start(context,"" + vod.getVod_id(), 0);
                                } else {
                                    PlayerActivityJava.start(context, vod.getVod_id().longValue(),
                                            vod.getVodName(), false);
                                }
                            }
                        }
                    });
                    adapters.add(bannerAdapter);
                    break;
                case "notice":
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,1);
                    com.alibaba.android.vlayout.layout.LinearLayoutHelper noticeLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                    // The notice adapter receives only the message text stored in vod_type_name.
                    HomeNoticeAdapter homeNoticeAdapter = new HomeNoticeAdapter(context, noticeLayoutHelper,homeBean.getVod_type_name());
                    adapters.add(homeNoticeAdapter);
                    break;
                case "grid":
                    //宫格型
                    //设置最大缓存数量
                    recycledViewPool.setMaxRecycledViews(viewTypeCount ++,vod_list.size());
                    // Tablets get 5 columns and phones 3, so a 10-item tablet grid fills two rows
                    // and a 6-item phone grid fills two rows.
                    com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper =new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                    if(DeviceUtils.isTablet(context)){
                        gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);
                    }else {
                        gridLayoutHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                    }
                    // With auto-expand off, a short last row keeps its column widths instead of
                    // stretching to fill the line.
                    gridLayoutHelper.setAutoExpand(false);
                    gridLayoutHelper.setVGap(dpToPx(context,8));
                    gridLayoutHelper.setHGap(dpToPx(context,8));
                    //指定区域
                    CmsGridLayoutAdapter gridLayoutAdapter = new CmsGridLayoutAdapter(context,gridLayoutHelper,vod_list,vod_list.size(),0);
                    //设置点击回调
                    gridLayoutAdapter.setGridCallback(new CmsGridLayoutAdapter.GridClickListener() {
                        @Override
                        public void onGridClick( VodBean vodBean) {
                            // 抖音视频类型
                            Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
                            if (system_type_id != null && system_type_id != -1
                                    && system_type_id.intValue() == vodBean.getType_id()) {
                                TikTokActivity.start(context,"" + vodBean.getVod_id(), 0);
                            } else {
                                PlayerActivityJava.start(context, vodBean.getVod_id().longValue(),
                                        vodBean.getVodName(), false);
                            }
                        }
                    });
                    adapters.add(gridLayoutAdapter);
                    break;
                // Same handling as "hori_thumbnail" but with a 4dp bottom margin; buildHomeBeans
                // produces no bean of this type.
                case "hori":
                        //横向滚动栏
                        //设置最大缓存数量
                        recycledViewPool.setMaxRecycledViews(viewTypeCount ++,vod_list.size());
                        com.alibaba.android.vlayout.layout.MarginLayoutHelper horiLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                        horiLayoutHelper.setMargin(0,0,0,dpToPx(context,4));
                        //指定区域
                        CmsHorizontalThumBnailAdapter horizontalAdapter = new CmsHorizontalThumBnailAdapter(context,horiLayoutHelper,vod_list);
                        //设置点击回调
                        horizontalAdapter.setHorizontalListCallback(new CmsHorizontalThumBnailAdapter.VodClickCallback() {
                            @Override
                            public void onVodClick(VodBean vodBean) {
                                // 抖音视频类型
                                Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
                                if (system_type_id != null && system_type_id != -1
                                        && system_type_id.intValue() == vodBean.getType_id()) {
                                    TikTokActivity.start(context,"" + vodBean.getVod_id(), 0);
                                } else {
                                    PlayerActivityJava.start(context, vodBean.getVod_id().longValue(),
                                            vodBean.getVodName(), false);
                                }
                            }
                        });
                        adapters.add(horizontalAdapter);
                        break;
            }

        }
        // Replaces the delegate's whole set of sub-adapters, and notifyDataSetChanged makes the
        // RecyclerView rebind every row.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }
    /**
     * Sends a GET with empty params for a new home config; each of the three outcomes ends the
     * refresh animation, and only a success both stores the config and rebuilds.
     */
    public void requestHomeConfig(){

        HashMap<String, Object> params = new HashMap<>();
        RestClient.create()
                        .url("/api.php/qijiappapi.index/initV4")
                        .params(params)
                        .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                            @Override
                            public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                                // Only a result marked successful replaces App's config; otherwise
                                // the server message is shown and the old sections stay on screen.
                                if(result.isSuccessful()){
                                    App.setHomeConfig(result.getData());
                                    buildHomeBeans();
                                }else {
                                    BaseApplication.showToast(result.msg);
                                    // Passing false ends the refresh in its failed state without
                                    // touching the current list.
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        })
                        .failure(new IFailure() {
                            @Override
                            public void onFailure() {
                                // Network failure and error callbacks both toast and end the
                                // refresh as failed, leaving the config unchanged.
                                BaseApplication.showToast("加载失败 ");
                                refreshLayout.finishRefresh(false);
                            }
                        })
                        .error(new IError() {
                            @Override
                            public void onError(int code, String msg) {
                                BaseApplication.showToast("IError"+code);
                                refreshLayout.finishRefresh(false);
                            }
                        })
                        .build()
                        .get();

    }

    /**
     * Relies on initView having already set recyclerView and refreshLayout, because the first pass
     * uses both.
     */
    @Override
    public void initData() {
        super.initData();
        //初始化布局管理
        if (!initialized) {
            initLayoutManager();
            initialized = true;
            // Registering here makes every pull-down call onRefresh, and through it
            // requestHomeConfig.
            refreshLayout.setOnRefreshListener(this);
            // Alpha 0 makes the refresh layout's background fully transparent.
            refreshLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            //获取缓存
            buildHomeBeans();
        }
    }

    /**
     * Left empty, so activity messages routed through BasePage have no effect on this page.
     */
    @Override
    protected void getActivityMsgEvent(MessageEvent event) {

    }

    /**
     * Inflates the shared list layout and keeps the RecyclerView and refresh layout that the later
     * setup steps use.
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_base, null);
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }
    /**
     * A pull-down only starts the request; the list changes later, when requestHomeConfig succeeds
     * and rebuilds it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        requestHomeConfig();
    }
}
