/*
 * Builds one category's home page as a single RecyclerView that stacks sections using vlayout's
 * VirtualLayoutManager and DelegateAdapter. buildSections walks the category's label list. For
 * each label it appends an optional title adapter and a section adapter (banner, notices,
 * commercial banner, quick entries, schedule, rank, one-plus-two or a grid) to the shared adapters
 * list, and each section reserves a slot in a shared recycled view pool. initView must run before
 * initData, because initData uses the RecyclerView and refresh layout that initView looks up.
 * Pull-to-refresh fetches the home config, stores it globally and rebuilds the page from the
 * matching category. Item clicks read system_type_id from that global config to pick
 * PlayerActivityJava or TikTokActivity.
 */
package cc.yf.base;

import android.app.Activity;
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
import cc.yf.adapter.cms.CmsGridLayoutAdapterV4;
import cc.yf.adapter.cms.CmsHorizontalQuickEntryAdapter;
import cc.yf.adapter.cms.CmsHorizontalThumBnailAdapterV4;
import cc.yf.adapter.cms.CmsOnePlusTwoAdapterV4;
import cc.yf.adapter.cms.CmsStickyRankTitleAdapterV4;
import cc.yf.adapter.cms.CmsStickyScheduleTitleAdapterV4;
import cc.yf.adapter.cms.CmsStickyTitleAdapterV4;
import cc.yf.adapter.cms.CmsStickyTitleAdapterV4Default;
import cc.yf.adapter.cms.CommercialBannerLayoutAdapterV4;
import cc.yf.adapter.cms.HomeNoticeAdapterV4;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.bean.qiji.http.config.CategoryLabel;
import cc.yf.bean.qiji.http.config.LabelList;
import cc.yf.bean.qiji.http.config.RankEntity;
import cc.yf.bean.qiji.http.config.ScheduleEntity;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.VodInfoAcV4;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.AppNavigator;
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
import java.util.Map;

/**
 * A page, not a Fragment subclass, whose lifecycle is driven by BasePage through initView and
 * initData. It also acts as its own pull-to-refresh listener.
 */
public class QJHomeFragmentV4 extends BasePage implements OnRefreshListener {

    /**
     * Guards initData so the layout manager, pool, delegate adapter and refresh listener are
     * created only once, however often initData is called.
     */
    boolean initialized;
    private RecyclerView recyclerView;

    private VirtualLayoutManager layoutManager;
    /**
     * Shared by every section. Each add method calls setMaxRecycledViews with the next value of
     * nextViewType, so one section takes one slot, and a schedule or rank section takes two.
     */
    private RecyclerView.RecycledViewPool recycledViewPool; // 缓存池
    private DelegateAdapter delegateAdapter; // 代理适配器

    // 存放所有的适配器
    private List<DelegateAdapter.Adapter> adapters;
    // 维护适配器类型 ID
    private int nextViewType = 0;

    private SmartRefreshLayout refreshLayout;
    /**
     * Kept as fields so tab callbacks can reach the adapters later. When a category has several
     * schedule or rank labels, these fields hold the adapters built last.
     */
    CmsBannerLayoutAdapterV4 bannerAdapter;
    CmsGridLayoutAdapterV4 scheduleGridAdapter;
    CmsHorizontalThumBnailAdapterV4 rankThumbAdapter;
    /**
     * Starts as the label passed in. loadHomeConfig replaces it with the label from the fresh
     * config whose type_id matches.
     */
    private CategoryLabel categoryLabel;//新API v4获取到的配置
    public static String logTag="QJHomeBaseV4";

    /**
     * Only stores the context and category. Views and adapters are created later in initView and
     * initData.
     */
    public QJHomeFragmentV4(Context context, CategoryLabel categoryLabel, int typeId) {
        super(context);
        new ArrayList<>();
        this.categoryLabel = categoryLabel;
    }


    /**
     * Adds a grid of the label's vods with 3 columns on phones and 5 on tablets, and the same 8dp
     * gaps and 10dp margins as the latest and video grids. A null vod_list throws when size() is
     * called.
     */
    private void addAlsoLikeGrid(LabelList labelList) {
        // The pool slot is sized to the number of vods, so a fully scrolled section can be kept
        // cached. For example, 12 vods give a maximum of 12 cached views.
        recycledViewPool.setMaxRecycledViews(nextViewType++, labelList.getVod_list().size());
        // 创建网格布局
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
        if(DeviceUtils.isTablet(context)){
            gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);//平板改为 5
        }
        // Auto-expand stays off, so items in a short last row keep the normal column width instead
        // of stretching across the row.
        gridHelper.setAutoExpand(false);
        gridHelper.setVGap(dpToPx(context,8));
        gridHelper.setHGap(dpToPx(context,8));
        // Margins are left, top, right, bottom: 10dp on three sides and none at the bottom. The
        // next section's top margin provides the spacing.
        gridHelper.setMargin(
                dpToPx(context,10), dpToPx(context,10),
                dpToPx(context,10), 0);
        CmsGridLayoutAdapterV4 gridAdapter;
        gridAdapter = new CmsGridLayoutAdapterV4(context, gridHelper, labelList.getVod_list(),labelList.getVod_list().size(),0);
        // Click routing: a null or -1 system_type_id always opens PlayerActivityJava. A value
        // equal to the vod's type_id opens TikTokActivity with the id as a string. For example,
        // with system_type_id 5, a vod of type 5 goes to TikTokActivity and a vod of type 3 goes
        // to the player.
        gridAdapter.setGridCallback(vod -> {
            Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
            if (type_id == null || type_id == -1) {//null未定义，-1未开启
                PlayerActivityJava.start(context,vod.getVod_id(),vod.getVodName(),false);// v4
            } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                TikTokActivity.start(context, vod.getVod_id() + "", 0);
            } else {
                PlayerActivityJava.start(context,vod.getVod_id(),vod.getVodName(),false);
            }
        });
        adapters.add(gridAdapter);
    }

    /**
     * Adds a carousel of the label's vods. Its click handler prefers vod_link when that is
     * non-empty and falls back to the same type_id routing the grids use.
     */
    private void addBannerSection(LabelList labelList) {
        recycledViewPool.setMaxRecycledViews(nextViewType++, labelList.getVod_list().size());
        // A LinearLayoutHelper is typed as MarginLayoutHelper, and only its margin setter is used
        // here, with all margins zero.
        com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMargin(0, 0, 0, dpToPx(context,0));
        bannerAdapter = new CmsBannerLayoutAdapterV4(context, layoutHelper, labelList.getVod_list(), false);
        bannerAdapter.setBannerCallback(vod -> {
            if (vod.getVod_link() != null && vod.getVod_link().length() != 0) {// 配置了链接
                try {
                    // Any link containing "http" is handed to the system with ACTION_VIEW.
                    // Anything else is treated as a numeric video id, so "12345" opens the player
                    // for vod 12345.
                    if (vod.getVod_link().contains("http")) {
                        Uri uri = Uri.parse(vod.getVod_link());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {// 链接为视频ID
                        int vodId = Integer.parseInt(vod.getVod_link());
                        PlayerActivityJava.start(context, vodId, vod.getVodName(), false);
                    }
                } catch (Exception e) {
                    BaseApplication.showToast("启动：" + vod.getVod_link() + "失败：" + e.getMessage());
                }
            } else {
                Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
                if (type_id == null || type_id == -1) {//null未定义，-1未开启
                    PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(), false);
                } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                    TikTokActivity.start(context, vod.getVod_id() + "", 0);
                } else {
                    PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(), false);
                }
            }
        });
        adapters.add(bannerAdapter);
    }

    /**
     * 初始化布局管理器
     */
    private void initLayoutManager() {
        // 创建VirtualLayoutManager实例
        layoutManager = new VirtualLayoutManager(context);
        // Passes a 300 pixel offset to vlayout's view recycling.
        layoutManager.setRecycleOffset(300);
        // 将布局管理器设置给RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // 创建回收池实例并设置给RecyclerView
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);

        // 创建DelegateAdapter实例
        delegateAdapter = new DelegateAdapter(layoutManager, false);

        // 将DelegateAdapter设置给RecyclerView
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Appends one trailing title row with no label data. buildSections calls it only after the
     * last label's section has been added.
     */
    private void addDefaultStickyTitle() {
        recycledViewPool.setMaxRecycledViews(nextViewType++,1);//Cms标题放置一个标题
        com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMargin(
                dpToPx(context,10),
                dpToPx(context,10),
                dpToPx(context,10),
                0
        );
        CmsStickyTitleAdapterV4Default defaultTitleAdapter = new CmsStickyTitleAdapterV4Default(context, layoutHelper,null);
        adapters.add(defaultTitleAdapter);
    }

    /**
     * Converts dp to whole pixels and rounds to the nearest value for positive input. For example,
     * at density 3.0, 10dp gives 30.5 and truncates to 30. At density 2.625, 8dp gives 21.5 and
     * truncates to 21.
     */
    public static int dpToPx(Context context, float dp) {
        // 获取手机屏幕的像素密度
        float density = context.getResources().getDisplayMetrics().density;

        // 将dp转换为px
        return (int) (dp * density + 0.5f); // 0.5f用于四舍五入
    }


    /**
     * Adds a title only when label_name is non-empty and the type is video_list, latest, alsolike
     * or one_plus_n. Schedule and rank sections build their own titles, and other types get none.
     * A null label_type throws on equals.
     */
    private void addSectionTitle(LabelList labelList, String label_type) {//新增标题
            if (labelList.getLabel_name() == null || labelList.getLabel_name().length() == 0) {
            } else if (label_type.equals("video_list") || label_type.equals("latest") ||
                    label_type.equals("alsolike")||label_type.equals("one_plus_n")
            ) {//添加标题
                // 创建新的标题适配器
                recycledViewPool.setMaxRecycledViews(nextViewType++,1);//Cms标题放置一个标题
                com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                layoutHelper.setMargin(
                        dpToPx(context,10),
                        dpToPx(context,10),
                        dpToPx(context,10),
                        0
                );
                CmsStickyTitleAdapterV4 titleAdapter = new CmsStickyTitleAdapterV4(context, layoutHelper, labelList);
                // 设置更多点击回调
                titleAdapter.setMoreCallback((labelTitle) -> {
                    Intent intent = new Intent(context, VodInfoAcV4.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", labelTitle.getLabel_name());
                    bundle.putString("label_type", labelTitle.getLabel_type());
                    bundle.putString("label_id", labelTitle.getLabel_id() + "");
                    bundle.putString("type_id", categoryLabel.getType_id() + "");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                });
                adapters.add(titleAdapter);
            }

        }
    //创建布局 主要完成rc卡布局的排列及数量
    private void buildSections() {
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }
        List<LabelList> labelLists= categoryLabel.getLabel_list();
        int count = 0;
        for (LabelList labelList : labelLists) {
            String label_type = labelList.getLabel_type();
            //根据类型添加对应标题
            addSectionTitle(labelList, label_type);
            //根据类型添加对应cms布局适配器
            switch (label_type) {
                case "banner": {
                    addBannerSection(labelList);
                }break;
                case "notification": {
                    addNoticeList(labelList);
                }break;
                case "commercial": {
                    addCommercialBanner(labelList);
                }break;
                case "quick_entry": {
                    addQuickEntry(labelList);
                }break;
                case "schedule": {
                    addSchedule(labelList);
                }break;
                case "watched": {
                    addRank(labelList);
                }break;
                case "one_plus_n": {//1+2特殊布局
                    addOnePlusTwo(labelList);
                }break;
                case "latest": {
                    addLatestGrid(labelList);
                }break;
                case "video_list": {
                    addVideoGrid(labelList);
                }break;
                case "alsolike": {
                    addAlsoLikeGrid(labelList);
                }break;
                default: {
                    BaseApplication.showToast( "\u540e\u53f0\u672a\u914d\u7f6e\u6570\u636e,\u8bf7\u8054\u7cfb\u7ba1\u7406\u4eba\u5458");
                }
                break;
            }
            // The adapter list is pushed to DelegateAdapter after each label, so sections already
            // built are handed to the delegate adapter before the loop ends.
            delegateAdapter.setAdapters(adapters);
            // Compares count with the last index. With 3 labels, count runs 0, 1 and 2, and the
            // default title is appended only when count is 2. The following setAdapters call is
            // what includes it.
            if(count==labelLists.size()-1){
                addDefaultStickyTitle();//最后一项之后添加默认标题
            }
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
            count++;
        }
        // Ends the refresh animation after a 1000 ms delay. This is also how a successful refresh
        // finishes, since loadHomeConfig calls buildSections.
        refreshLayout.finishRefresh(1000);
    }

    /**
     * 最新上市类型
     */
    private void addLatestGrid(LabelList labelList) {
        recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getVod_list().size());//内置ViewPool缓存一个id的数量
        // 创建网格布局
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
        if(DeviceUtils.isTablet(context)){
            gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);//平板改为 5
        }
        gridHelper.setAutoExpand(false);
        gridHelper.setVGap(dpToPx(context,8));
        gridHelper.setHGap(dpToPx(context,8));
        gridHelper.setMargin(
                dpToPx(context,10), dpToPx(context,10),
                dpToPx(context,10), 0);
        // 创建网格适配器
        CmsGridLayoutAdapterV4 gridAdapter;
        gridAdapter = new CmsGridLayoutAdapterV4(context, gridHelper, labelList.getVod_list(),labelList.getVod_list().size(),0);
        // 设置网格点击回调
        gridAdapter.setGridCallback(vod -> {
            Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
            if (type_id == null || type_id == -1) {//null未定义，-1未开启
                PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(),false);
            } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                TikTokActivity.start(context, vod.getVod_id() + "", 0);
            } else {
                PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(),false);
            }
        });
        // 添加到适配器列表
        adapters.add(gridAdapter);
    }

    /**
     * Also serves as the fallback layout of addOnePlusTwo when there are fewer than three vods.
     */
    private void addVideoGrid(LabelList labelList) {
        recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getVod_list().size());
        // 创建网格布局
        com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
        if(DeviceUtils.isTablet(context)){
            gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);//平板改为 5
        }
        gridHelper.setAutoExpand(false);
        gridHelper.setVGap(dpToPx(context,8));
        gridHelper.setHGap(dpToPx(context,8));
        gridHelper.setMargin(
                dpToPx(context,10), dpToPx(context,10),
                dpToPx(context,10), 0);
        // 创建网格适配器
        CmsGridLayoutAdapterV4 gridAdapter;
        gridAdapter = new CmsGridLayoutAdapterV4(context, gridHelper, labelList.getVod_list(),labelList.getVod_list().size(),0);
        // 设置网格点击回调
        gridAdapter.setGridCallback(vod -> {
            Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
            if (type_id == null || type_id == -1) {//null未定义，-1未开启
                PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(),false);
            } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                TikTokActivity.start(context, vod.getVod_id() + "", 0);
            } else {
                PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(), false);
            }
        });
        // 添加到适配器列表
        adapters.add(gridAdapter);
    }
    /**
     * Adds a schedule title with tabs, then a grid showing the first schedule's vods. It adds
     * nothing when schedule_list is null, empty or starts with null. It takes two pool slots: one
     * for the title and one sized to the first schedule's vod count.
     */
    private void addSchedule(LabelList labelList) {
            if(labelList.getSchedule_list()==null||labelList.getSchedule_list().isEmpty()||labelList.getSchedule_list().get(0)==null){
            }else {
                recycledViewPool.setMaxRecycledViews(nextViewType++,1);
                com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                layoutHelper.setMargin(dpToPx(context,10),dpToPx(context,10), 0,0);
                CmsStickyScheduleTitleAdapterV4 scheduleTitleAdapter = new CmsStickyScheduleTitleAdapterV4(context, layoutHelper, labelList);
                // 设置更多点击回调
                scheduleTitleAdapter.setMoreCallback(new CmsStickyScheduleTitleAdapterV4.ScheduleCallback() {
                    @Override
                    public void onMoreClick() {
                        // The more button only shows a fixed toast and opens no screen.
                        BaseApplication.showToast("\u8fdb\u6392\u884c\u699c\u754c\u9762Ac");
                    }
                    @Override
                    public void onScheduleSelected(ScheduleEntity scheduleEntity) {
                        // Reads the field at click time. Selecting a tab swaps the grid's data for
                        // that schedule's vods and redraws only this sub-adapter.
                        if (scheduleGridAdapter != null) {
                            Log.e(logTag, "clickTag: " + scheduleEntity.getVod_list().size());
                            scheduleGridAdapter.updateData(scheduleEntity.getVod_list());
                            scheduleGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
                adapters.add(scheduleTitleAdapter);
                recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getSchedule_list().get(0).getVod_list().size());
                com.alibaba.android.vlayout.layout.GridLayoutHelper gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(3);
                if (DeviceUtils.isTablet(context)) {
                    gridHelper = new com.alibaba.android.vlayout.layout.GridLayoutHelper(5);
                }
                gridHelper.setAutoExpand(false);
                gridHelper.setVGap(dpToPx(context, 8));
                gridHelper.setHGap(dpToPx(context, 8));
                gridHelper.setMargin(dpToPx(context, 10), dpToPx(context, 10), dpToPx(context, 10), 0);
                scheduleGridAdapter = new CmsGridLayoutAdapterV4(context, gridHelper, labelList.getSchedule_list().get(0).getVod_list(),labelList.getSchedule_list().get(0).getVod_list().size(),0);
                scheduleGridAdapter.setGridCallback(vod -> {
                    Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
                    if (type_id == null || type_id == -1) {//null未定义，-1未开启
                        PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(),false);
                    } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                        TikTokActivity.start(context, vod.getVod_id() + "", 0);
                    } else {
                        PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(),false);
                    }
                });
                adapters.add(scheduleGridAdapter);
            }
    }
    /**
     * Adds a horizontal row of quick entries. A null entry_list throws on size().
     */
    private void addQuickEntry(LabelList labelList) {
        recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getEntry_list().size());
        com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMargin(dpToPx(context,0),dpToPx(context,10), 0,0);
        // 创建新的快速入口适配器
        CmsHorizontalQuickEntryAdapter adapter = new CmsHorizontalQuickEntryAdapter(context, layoutHelper, labelList.getEntry_list());
        // 设置快速入口点击回调
        adapter.setHorizontalListCallback(entry -> {
            // The checkInPoints route opens a reward dialog instead of navigating. This needs
            // context to be an Activity, or the cast throws ClassCastException. Other entries go
            // to AppNavigator, and a null route_key throws on equals.
            if (entry.getRoute_key().equals("checkInPoints")) {
                AppNavigator.getInstance().showRewardDialog((Activity) context,2);
                return;
            }
            AppNavigator.getInstance().startActivity(entry);
        });
        adapters.add(adapter);

    }

    /**
     * Adds a rank title with tabs, then a thumbnail list of the first rank's vods. It adds nothing
     * when rank_list is null, empty or starts with null, and it takes two pool slots like the
     * schedule section.
     */
    private void addRank(LabelList labelList) {
            if (labelList.getRank_list() == null || labelList.getRank_list().isEmpty() || labelList.getRank_list().get(0) == null) {
            } else {
                recycledViewPool.setMaxRecycledViews(nextViewType++,1);
                com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                layoutHelper.setMargin(dpToPx(context,10),dpToPx(context,10),dpToPx(context,10),0);
                // 创建新的排行榜标题适配器并添加到适配器列表中
                CmsStickyRankTitleAdapterV4 rankTitleAdapter = new CmsStickyRankTitleAdapterV4(context, layoutHelper, labelList);
                // 设置排行榜点击回调
                rankTitleAdapter.setMoreCallback(new CmsStickyRankTitleAdapterV4.RankCallback() {
                    @Override
                    public void onMoreClick() {
                        // The more button opens the ranking route through AppNavigator, passing a
                        // title under TITLE_KEY.
                        Map<String, Object> map=new HashMap<>();
                        map.put(AppNavigator.TITLE_KEY,"\u6392\u884c\u699c");
                        AppNavigator.getInstance().startActivity("ranking",map);
                    }
                    @Override
                    public void onRankSelected(RankEntity rankEntity) {
                        // 在这里处理选择的排行榜项
                        Log.e(logTag, "clickTag: " + rankEntity.getVod_list().size());
                        // Selecting a rank tab replaces the list's data through setNewData.
                        // Nothing happens until rankThumbAdapter has been created.
                        if (rankThumbAdapter != null) {
                            rankThumbAdapter.setNewData(rankEntity.getVod_list());
                        }
                    }
                });
                adapters.add(rankTitleAdapter);

                // 2. 创建并添加横向列表适配器
                recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getRank_list().get(0).getVod_list().size());//顺序卡布局id
                layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
                // A label_direction of 2 means horizontal, with no left or right margin, so the
                // row can scroll edge to edge. Any other value gets 10dp margins on the left, top
                // and right.
                if (labelList.getLabel_direction() == 2) {//横向
                    layoutHelper.setMargin(dpToPx(context,0),dpToPx(context,10), 0, 0);
                } else {//竖向
                    layoutHelper.setMargin(dpToPx(context,10),dpToPx(context,10),dpToPx(context,10), 0);
                }

                rankThumbAdapter = new CmsHorizontalThumBnailAdapterV4(context,layoutHelper, labelList.getRank_list().get(0).getVod_list(),2);
                rankThumbAdapter.setHorizontalListCallback(vod -> {
                    Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();//因为需要进行抖音类布局 判断当前类型值
                    Log.e(logTag, "clickHorizontalItem: "+type_id+"  "+vod.getType_id()+"  "+vod.getVod_id());
                    if (type_id == null || type_id == -1) {//null未定义，-1未开启
                        PlayerActivityJava.start(context,vod.getVod_id(), vod.getVodName(),false);
                    } else if (type_id == vod.getType_id()) {//灵活配置id=抖音type
                        TikTokActivity.start(context, vod.getVod_id() + "", 0);
                    } else {
                        PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(),false);
                    }
                });
                adapters.add(rankThumbAdapter);
            }
    }
    /**
     * Adds a banner of commercial items. link_type 1 opens an external URL, and any other value is
     * treated as an internal video.
     */
    private void addCommercialBanner(LabelList labelList) {//添加广告横幅
        // 使用commercial_list创建CommercialBannerLayoutAdapterV4并添加到适配器列表中
        recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getCommercial_list().size());
        com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMargin(dpToPx(context,0),dpToPx(context,0), 0,0);
        // 创建适配器
        CommercialBannerLayoutAdapterV4 adapter = new CommercialBannerLayoutAdapterV4(context,layoutHelper, labelList.getCommercial_list());
        // 设置Banner点击回调
        adapter.setBannerCallback(item -> {
            if (item.getLink_type() == 1) {// 外链接
                try {
                    // An external link without "http" is not opened and only produces a toast.
                    if (item.getLink_url().contains("http")) {
                        Uri uri = Uri.parse(item.getLink_url());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } else {
                        BaseApplication.showToast("外部连接有问题：" + item.getLink_url() + "失败：");
                    }
                } catch (Exception e) {
                    BaseApplication.showToast("启动：" + item.getLink_url() + "失败：" + e.getMessage());
                }
            } else {// 内链接
                // vod_id is a string here. The player needs it parsed to a long, so a non-numeric
                // id such as "abc" throws NumberFormatException, which is caught and shown as a
                // toast. TikTokActivity receives the raw string.
                try {
                    Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();// 因为需要进行抖音类布局 判断当前类型值
                    if (type_id == null || type_id == -1) {// null未定义，-1未开启
                        PlayerActivityJava.start(context, Long.parseLong(item.getVod_id()), item.getVod_name(),false);
                    } else if (type_id == item.getType_id()) {// 灵活配置id=抖音type
                        TikTokActivity.start(context, item.getVod_id() + "", 0);
                    } else {
                        PlayerActivityJava.start(context, Long.parseLong(item.getVod_id()), item.getVod_name(),false);
                    }
                } catch (Exception e) {
                    BaseApplication.showToast("启动：" + item.getVod_id() + "失败：" + e.getMessage());
                }
            }
        });
        adapters.add(adapter);
    }
    /**
     * Adds the notice list. A notice opens its link_url through AppNavigator only when it is
     * non-empty, and clicks without a link do nothing.
     */
    private void addNoticeList(LabelList labelList) {
        recycledViewPool.setMaxRecycledViews(nextViewType++,labelList.getNotification_list().size());
        // 创建适配器1
        com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        HomeNoticeAdapterV4 adapter = new HomeNoticeAdapterV4(context, layoutHelper, labelList.getNotification_list());
        // 设置点击回调
        adapter.setOnNoticeClickListener(item -> {
            Log.e(logTag, "onNoticeClick: "+item.getContent()+" "+item.getLink_url() );
            if (item.getLink_url()==null||item.getLink_url().length()==0) {
            } else {// 外链接
                AppNavigator.getInstance().openExternalLink(item.getLink_url());
            }
        });
        // 将适配器1添加到适配器列表

        adapters.add(adapter);
    }
    /**
     * Shows the first three vods in a one-large-two-small layout. With 5 vods, only items 0 to 2
     * are shown and the other two are dropped.
     */
    private void addOnePlusTwo(LabelList labelList) {
        List<VodBean> allVodList = labelList.getVod_list();
        // A null list or fewer than three vods falls back to a normal video grid, so a 2-vod label
        // still shows both items. The title was already added by addSectionTitle.
        if (allVodList == null || allVodList.size() < 3) {
            // 数据不足3条时使用视频卡布局
        addVideoGrid(labelList);
            return;
        }
        // 提取前3条数据
        List<VodBean> topThreeVods = new ArrayList<>(allVodList.subList(0, 3));

        // One pool slot of size one, since the whole layout is a single item.
        recycledViewPool.setMaxRecycledViews(nextViewType++, 1);
        // 配置布局参数
        com.alibaba.android.vlayout.layout.MarginLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        layoutHelper.setMargin(
                dpToPx(context,10),
                dpToPx(context,10),
                dpToPx(context,10),
                0
        );
        // 创建适配器
        CmsOnePlusTwoAdapterV4 onePlusTwoAdapter = new CmsOnePlusTwoAdapterV4(context, layoutHelper, topThreeVods);
        // 设置点击回调
        onePlusTwoAdapter.setOnItemClickCallback(vod -> {
            Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
            if (type_id == null || type_id == -1) {
                PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(),false);
            } else if (type_id == vod.getType_id()) {
                TikTokActivity.start(context, vod.getVod_id() + "", 0);
            } else {
                PlayerActivityJava.start(context, vod.getVod_id(), vod.getVodName(),false);
            }
        });

        adapters.add(onePlusTwoAdapter);
    }
    // 初始化数据加载方法
    @Override
    public void initData() {
        super.initData();
        if (!initialized) {
            // 初始化配置加载LayoutManager
            initLayoutManager();
            initialized = true;
            refreshLayout.setOnRefreshListener(this);
            // All four channels are 0, giving a fully transparent background.
            refreshLayout.setBackgroundColor(Color.argb(00, 00, 00, 0));
            buildSections();
        }
    }

    /**
     * 初始化view的方法
     *
     * @return
     */
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_base_v4, null);
        // 获取RecyclerView实例
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }
    //获取最新接口
    public void loadHomeConfig() {
        Map<String, Object> map = new HashMap<>();
        RestClient.create().url("/api" + ".php/qijiappapi.index/initV4").params(map).success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {

            @Override
            public void onSuccess(QJHttpResult<AppHomeConfig> data) {
                if (data.isSuccessful()) {
                    App.setAppHomeConfig(data.getData());
                    // The fetched config is stored globally, where the click handlers read
                    // system_type_id. Sections are then rebuilt from this page's category in it.
                    if (data.getData().getCategory_labels() != null) {
                        for (CategoryLabel label : data.getData().getCategory_labels()) {
                            // Compares type_ids as strings, so the match works whatever the
                            // numeric or string type, and two nulls both become "null" and match.
                            // When several labels match, the last one wins. With no match, the old
                            // categoryLabel stays.
                            if (String.valueOf(label.getType_id()).equals(String.valueOf(categoryLabel.getType_id()))) {
                                categoryLabel = label;
                            }
                        }
                    }
                    // Rebuilds every section from scratch. Because adapters are recreated, the
                    // schedule and rank fields point at the new adapters after this.
                    buildSections();//@调用重置局
                } else {
                    // A response that is not successful shows the server message and ends the
                    // refresh. Failure and error callbacks likewise toast and end the refresh, and
                    // the current sections stay as they are.
                    BaseApplication.showToast(data.msg);
                    refreshLayout.finishRefresh();
                }

            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast( "加载失败 ");
                refreshLayout.finishRefresh();
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast( "IError" + code);
                refreshLayout.finishRefresh();
            }
        }).build().get();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadHomeConfig();
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent msg) {

    }
}
