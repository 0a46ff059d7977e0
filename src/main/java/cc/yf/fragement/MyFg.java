/*
 * Builds the "my" profile tab: ButterKnife binds the header, collapsing toolbar, function rows,
 * history strip, ad slots and VIP check-in card, and one click handler routes taps to other
 * screens, with some entries sending logged-out users to LoginAc. initData sets up the header
 * animation, icon backgrounds, history adapter, user display, card state, notice badge and ad
 * slots in order. onResume calls mineInfo, which stores the fetched user in App and posts event
 * 8001; getActivityMsgEvent turns that event back into initUserData, so the server result reaches
 * the views through the event bus. Daily check-in runs confirm dialog, then reward video, then
 * watchRewardAd, then mineInfo to refresh the points shown.
 */
package cc.yf.fragement;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.yf.R;
import cc.yf.advert.AdCallback;
import cc.yf.advert.AdManager;
import cc.yf.adapter.cms.CmsHistoryItemHorizontalListViewAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.base.BaseFragment;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.ChildrenComment;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.cms.NoticeCount;
import cc.yf.bean.response.RoomInfo;
import cc.yf.checkin.VipCheckinDialog;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.DownVideoInfoAc;
import cc.yf.ui.FeedbackAc;
import cc.yf.ui.HistoryAc;
import cc.yf.ui.LoginAc;
import cc.yf.ui.MyCollectionAc2;
import cc.yf.ui.NoticeListAc;
import cc.yf.ui.PointsAc;
import cc.yf.ui.SettingAc;
import cc.yf.ui.UserInfoAc;
import cc.yf.ui.UserInviteLogsAc;
import cc.yf.ui.UserPointsAc;
import cc.yf.ui.dialog.QqGroupDialog;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.AppNavigator;
import cc.yf.util.DateUtils;
import cc.yf.util.DrawableUtils2;
import cc.yf.util.GlideImageLoader2;
import cc.yf.util.NativeSecurity;
import cc.yf.util.ShareUtils;
import cc.yf.util.VersionUtil;
import cc.yf.widget.BubbleView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.ui.loader.Loader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的页面
 */
public class MyFg extends BaseFragment {

    @BindView(R.id.coordinator_root)
    CoordinatorLayout coordinatorRoot;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.header_gradient_bg)
    View headerGradientBg;
    @BindView(R.id.ll_header_content)
    LinearLayout llHeaderContent;
    @BindView(R.id.iv_user_pic)
    ImageView iv_user_pic;
    @BindView(R.id.iv_user_vip)
    ImageView iv_user_vip;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.ll_checkin_vip)
    LinearLayout llCheckinVip;
    @BindView(R.id.tv_user_vip_level)
    TextView tv_user_vip_level;
    @BindView(R.id.divider_user_info)
    View dividerUserInfo;
    @BindView(R.id.tv_user_integral_count)
    TextView tv_user_integral_count;
    @BindView(R.id.tv_user_invite_count)
    TextView tv_user_invite_count;
    @BindView(R.id.ll_user_info_right)
    LinearLayout ll_user_info_right;
    @BindView(R.id.ll_user_info)
    LinearLayout ll_user_info;
    @BindView(R.id.tv_user_integral)
    TextView tv_user_integral;
    @BindView(R.id.tv_user_invite)
    TextView tv_user_invite;
    @BindView(R.id.recyclerview_hs)
    RecyclerView recyclerViewHs;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Placeholder shown only when the history query returns an empty list; it stays hidden when
     * the query returns null.
     */
    @BindView(R.id.tv_my_history)
    View tvMyHistory;
    /**
     * Update red dot; VersionUtil.toggleUpdateView sets its state once in initData.
     */
    @BindView(R.id.red_view)
    View readView;
    /**
     * Notice badge; initNoticeCount shows it when either notice count is positive.
     */
    @BindView(R.id.red_view_notice)
    View redViewNotice;
    @BindView(R.id.tv_my_msg)
    TextView tvMyMsg;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_toolbar_avatar)
    ImageView ivToolbarAvatar;
    @BindView(R.id.tv_toolbar_name)
    TextView tvToolbarName;
    @BindView(R.id.toolbar_content)
    LinearLayout toolbarContent;
    @BindView(R.id.btn_checkin_vip)
    TextView btnCheckinVip;
    @BindView(R.id.card_checkin_vip)
    CardView cardCheckinVip;
    @BindView(R.id.bubble_view)
    BubbleView bubbleView;
    @BindView(R.id.tv_checkin_vip_desc)
    TextView tvCheckinVipDesc;
    /**
     * Banner slot; it is filled or hidden in initData depending on the ad config flag.
     */
    @BindView(R.id.av_native_ad)
    FrameLayout av_native_ad;
    /**
     * Feed-ad slot; it follows its own flag, independent of the banner slot.
     */
    @BindView(R.id.av_native_ad_information)
    FrameLayout av_native_ad_information;
    /**
     * Function rows are scanned by setupFunctionIconBackground for 42dp icon frames.
     */
    @BindView(R.id.ll_function_row1)
    LinearLayout llFunctionRow1;
    @BindView(R.id.ll_function_row2)
    LinearLayout llFunctionRow2;

    @BindView(R.id.tv_user_invite_code)
    TextView tvUserInviteCode;
    @BindView(R.id.ll_invite_code_container)
    LinearLayout llInviteCodeContainer;
    @BindView(R.id.ll_invite_container)
    LinearLayout llInviteContainer;
    @BindView(R.id.ll_points_container)
    LinearLayout llPointsContainer;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_Myfollow)
    LinearLayout llMyfollow;
    @BindView(R.id.ll_sc)
    LinearLayout llSc;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;


    /**
     * One handler serves every listed id; only the ids with a case in the switch do anything.
     */
    @OnClick({R.id.iv_user_pic, R.id.tv_user_sign, R.id.ll_find, R.id.ll_fk, R.id.ll_sc, R.id.iv_toolbar_avatar, R.id.ll_share, R.id.ll_version, R.id.ll_user_info, R.id.ll_notice, R.id.ll_qd, R.id.ll_history, R.id.ll_qun, R.id.iv_user_setting, R.id.ll_checkin_vip, R.id.btn_checkin_vip, R.id.ll_invite_code_container, R.id.ll_invite_container, R.id.ll_points_container})
    public void onClick(View v) {
        // Carries extras for GoIntentSerializable; the tv_user_sign case passes it with no
        // entries.
        final Map<String, Object> params = new HashMap<>();
        params.clear();
        switch (v.getId()) {
            case R.id.iv_user_setting:
                //设置
                GoIntent(context, SettingAc.class, null);
                break;
            case R.id.iv_user_pic:
            case R.id.iv_toolbar_avatar:
            // Avatar, toolbar avatar and info row share one branch: logged-out users go to
            // LoginAc, others go to UserInfoAc.
            case R.id.ll_user_info:
                //个人中心
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                GoIntent(context, UserInfoAc.class, null);
                break;
            case R.id.ll_fk:
                //问题反馈
                params.put("type", 1);
                GoIntentSerializable(context, FeedbackAc.class, params);
                break;
            case R.id.ll_find:
                //寻找资源
                params.put("type", 2);
                GoIntentSerializable(context, FeedbackAc.class, params);
                break;
            case R.id.ll_sc:
                // 我的收藏
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                // Uses an explicit Intent rather than GoIntent so the title string can go in as a
                // Bundle extra.
                Intent intent = new Intent(context, MyCollectionAc2.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "我的收藏");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            case R.id.ll_history:
                //历史记录
                GoIntent(context, HistoryAc.class, null);

                break;
            case R.id.ll_share:
                //分享
                ShareUtils.share(null, getContext());
                break;
            case R.id.ll_version:
                //检查下载
                params.put("mPosition", 1);
                GoIntentSerializable(context, DownVideoInfoAc.class, params);
                break;
            case R.id.tv_user_sign:
                GoIntentSerializable(context, PointsAc.class, params);
                break;

            case R.id.ll_qun:
                //加入QQ群
                String qq_qun = App.getAppHomeConfig().getConfig().getQq_qun();
                if (qq_qun == null || qq_qun.equals("")) {
                    BaseApplication.showToast("暂无群号");
                    return;
                }
                joinQQGroup(qq_qun);
                break;
            case R.id.ll_notice:
                // 消息通知
                GoIntent(context, NoticeListAc.class, null);
                break;
            case R.id.ll_invite_code_container:
                // 复制邀请码
                copyInviteCode();
                break;
            case R.id.ll_invite_container:
                // 我的邀请
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                GoIntent(context, UserInviteLogsAc.class, null);
                break;
            case R.id.ll_points_container:
                // 我的积分
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                GoIntent(context, UserPointsAc.class, null);
                break;
            case R.id.ll_qd:
                //签到
                if (App.getCmsUserInfo() == null) {
                    GoIntent(context, LoginAc.class, null);
                    return;
                }
                // The reward-times setting is read as a string, and null, empty or "0" turns the
                // check-in off; for example "3" passes through to the dialog.
                String ad_watch_reward_times = App.getAppHomeConfig().getSystem_ad_config().getAd_watch_reward_times();
                if (ad_watch_reward_times == null || ad_watch_reward_times.equals("") || ad_watch_reward_times.equals("0")) {
                    BaseApplication.showToast("未开启签到功能,请联系客服");
                    return;
                }
                // The dialog text includes the points value from the same ad config, so it matches
                // what the server is configured to grant.
                String str = "观看30s激励广告,可以获得【" + App.getAppHomeConfig().getSystem_ad_config().getAd_watch_reward_points() + "】积分 \n";
                str += "积分可以用来购买会员，购买会员可免广告观看高清视频，获得更多观影福利。";
                XPopup.Builder builder = new XPopup.Builder(context);
                // Destroy-on-dismiss means a new popup is built on each tap rather than reused.
                builder.isDestroyOnDismiss(true);
                // Cancel has no listener, and the last argument keeps the cancel button visible.
                builder.asConfirm("每日签到", str, "取消", "签到", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                        // The loader is started before the ad request and stopped in both the
                        // close and error callbacks, so it cannot stay on screen.
                        Loader.startDefaultLoading(getContext());
                        AdManager.getInstance().showRewardVideo(getContext(), new AdCallback() {
                            @Override
                            public void onAdClose() {
                                Loader.stopLoading();
                                BaseApplication.showToast("观看广告成功");

                                // The reward claim runs only after the ad closes; a load error
                                // shows a toast and claims nothing.
                                watchRewardAd();
                            }

                            @Override
                            public void onError(String message) {
                                BaseApplication.showToast("加载广告失败:" + message);
                                Loader.stopLoading();
                            }
                        });
                    }
                }, null, false).show();

                break;
            case R.id.ll_checkin_vip:
            case R.id.btn_checkin_vip:
                // 点击VIP签到卡片，显示签到对话框
                showCheckinVipDialog();
                break;
        }
    }


    /**
     * Created in initData and held for the fragment's lifetime.
     */
    QqGroupDialog qQqunDialog;
    /**
     * Null until initAdapter runs; event 8013 checks for null before refreshing it.
     */
    CmsHistoryItemHorizontalListViewAdapter adapter;

    @Override
    public int initView() {
        return R.layout.fg_my;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        // Dispatches on the event code: 8001 redraws the user views, 8013 reloads the history
        // strip, 8116 redraws the check-in card.
        switch (messageEvent.message) {
            case 8001:
                // 用户登录信息修改
                initUserData();
                break;
            case 8013:
                // 历史观看
                if (adapter != null) {
                    // Same query as initAdapter, so the refreshed strip matches the first load; a
                    // null result hides the placeholder and leaves the adapter data unchanged.
                    List<CmsVodInfo> list = DaoHolder.HistoryDao.queryList(1, 6);
                    if (list != null) {
                        tvMyHistory.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.setNewData(list);
                    } else {
                        tvMyHistory.setVisibility(View.GONE);
                    }

                }
                break;
            case 8116:
                // VIP签到状态变化，更新卡片
                updateCheckinVipCardState();
                break;
        }
    }

    /**
     * Annotated as requiring API level Q (29).
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void initData() {
        // The steps are ordered: the adapter must exist before event 8013 can refresh it, and
        // initUserData runs before the card state is set.
        super.initData();

        // 更新头部小红点
        VersionUtil.toggleUpdateView(context, readView);

        qQqunDialog = new QqGroupDialog(context);
        // Posts code 3002 with no payload to other subscribers.
        EventBus.getDefault().post(new MessageEvent(3002, null));

        // 初始化AppBarLayout
        setupCollapsingToolbar();

        // 设置渐变背景
        headerGradientBg.setBackground(DrawableUtils2.createHeaderGradient(context));

        // 设置ToolbarLayout的ContentScrim
        collapsingToolbar.setContentScrim(DrawableUtils2.createHeaderGradient(context));

        // 设置功能图标背景
        setupFunctionIconBackground();

        initAdapter();
        initViewShow();
        getRoomInfos();
        initUserData();
        // 初始化VIP签到卡片状态
        updateCheckinVipCardState();

        // The notice badge is requested only for a logged-in user; otherwise it keeps its layout
        // state.
        if (App.getCmsUserInfo() != null) {
            userNoticeType();
        }

        // The two ad flags are read separately, so the banner and the feed ad can each be shown or
        // hidden on its own.
        boolean my_information_status = App.getNewAdConfig().getInformation_config().getMy_information_status();
        if (App.getNewAdConfig().getSplash_banner_cd_config().getMy_banner_status()) {
            AdManager.getInstance().showBanner(getActivity(), av_native_ad, null);
        } else {
            av_native_ad.setVisibility(View.GONE);
        }

        if (my_information_status) {
            AdManager.getInstance().showFeedAd(getActivity(), av_native_ad_information, null);
        } else {
            av_native_ad_information.setVisibility(View.GONE);
        }

    }

    /**
     * Either count being positive shows the badge; for example find 0 and suggest 2 shows it,
     * while 0 and 0 hides it.
     */
    public void initNoticeCount(NoticeCount noticeCount) {
        if (noticeCount.getFind_count() > 0 || noticeCount.getSuggest_count() > 0) {
            redViewNotice.setVisibility(View.VISIBLE);
        } else {

            redViewNotice.setVisibility(View.GONE);
        }
    }


    /**
     * Appends the key to a fixed deep-link prefix and starts it; returns false if startActivity
     * throws, such as when no installed app handles the URI.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only makes the message entry visible.
     */
    private void initViewShow() {
        tvMyMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Only empties roomInfos; nothing else reads or fills the list.
     */
    public void getRoomInfos() {
        roomInfos.clear();
    }


    /**
     * 设置AppBarLayout
     */
    private void setupCollapsingToolbar() {
        // Fades the header and toolbar contents as the app bar collapses; verticalOffset is 0 when
        // fully expanded and minus the total range when collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Collapse ratio from 0 to 1; for example a range of 600 with offset -300 gives
                // 0.5, so the header is at half alpha and the toolbar is still gone.
                float ratio = Math.abs(verticalOffset) / (float) totalScrollRange;

                // 头部内容透明度变化
                llHeaderContent.setAlpha(1 - ratio);

                // 顶部工具栏内容透明度变化
                if (ratio > 0.7f) {
                    toolbarContent.setVisibility(View.VISIBLE);
                    // Maps the last 30 percent of the collapse onto alpha 0 to 1; offset -510 of
                    // 600 gives ratio 0.85, so the alpha is 0.15/0.3 = 0.5.
                    toolbarContent.setAlpha((ratio - 0.7f) / 0.3f);
                } else {
                    toolbarContent.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 设置功能图标背景
     */
    private void setupFunctionIconBackground() {
        // One template drawable is built, and each matched icon receives its own copy of it.
        GradientDrawable gradientDrawable = DrawableUtils2.createIconBackground(context);

        // 为所有功能图标背景应用样式
        setIconBackgroundForRow(llFunctionRow1, gradientDrawable);
        setIconBackgroundForRow(llFunctionRow2, gradientDrawable);
    }

    /**
     * 为指定行的所有图标应用背景（只处理宽度为42dp的FrameLayout）
     */
    private void setIconBackgroundForRow(ViewGroup row, Drawable background) {
        // Only ViewGroup children are searched; a direct child that is not a group is never
        // checked itself.
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof ViewGroup) {
                // 递归向下查找
                setIconBackgroundRecursive((ViewGroup) child, background);
            }
        }
    }

    /**
     * 递归查找宽度为42dp的FrameLayout并设置背景
     */
    private void setIconBackgroundRecursive(ViewGroup parent, Drawable background) {
        for (int j = 0; j < parent.getChildCount(); j++) {
            View child = parent.getChildAt(j);
            // 只处理有背景尺寸的FrameLayout（通过宽度判断）
            if (child instanceof FrameLayout && child.getLayoutParams().width == dpToPx(42)) {
                // newDrawable().mutate() gives each view its own drawable state, so a change on
                // one icon does not spread to the others sharing the template.
                child.setBackground(background.getConstantState().newDrawable().mutate());
            } else if (child instanceof ViewGroup) {
                // 继续向下递归
                setIconBackgroundRecursive((ViewGroup) child, background);
            }
        }
    }

    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        // The cast truncates toward zero; 42dp at density 2.75 is 115.5, which gives 115.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }


    /**
     * 初始化用户数据
     */
    private void initUserData() {

        // The check-in card is hidden only for a logged-in VIP, with the same rule as
        // updateCheckinVipCardState.
        if (App.getCmsUserInfo() != null && App.getCmsUserInfo().user != null
                && App.getCmsUserInfo().user.isIs_vip()) {
            cardCheckinVip.setVisibility(View.GONE);
        } else {
            cardCheckinVip.setVisibility(View.VISIBLE);
        }

        if (App.getCmsUserInfo() != null) {
            CmsUserInfo.CmsUser user = App.getCmsUserInfo().user;
            // Avatars load only for a non-empty URL; otherwise both image views keep whatever they
            // already show.
            if (user != null && user.getUser_avatar() != null && !user.getUser_avatar().equals("")) {
                GlideImageLoader2.loadImageRoundedPlaceholder(getContext(),     user.getUser_avatar(), iv_user_pic);
                // 同时设置Toolbar中的头像
                GlideImageLoader2.loadImageRoundedPlaceholder(getContext(),   user.getUser_avatar(), ivToolbarAvatar);
            }

            // A null or empty nickname falls back to user_name.
            String nickName = user.getUser_nick_name() == null ? "" : user.getUser_nick_name();
            if (nickName.equals(""))
                nickName = user.getUser_name();
            tv_user_name.setText(nickName);
            tvToolbarName.setText(nickName);

            tv_user_vip_level.setText("到期时间：");
            // The end time is in seconds and is compared with the current time in seconds; a
            // positive end time not yet passed shows the expiry, while 0 or a past value takes the
            // expired branch. Both branches multiply by 1000 to get milliseconds for DateUtils.
            if (user.getUser_end_time() > 0 && Calendar.getInstance().getTimeInMillis() / 1000 <= user.getUser_end_time()) {
                String end_time = DateUtils.formatDateTime(String.valueOf(user.getUser_end_time() * 1000));
                tv_user_vip_level.setText("到期时间：" + end_time);
            } else {
                tv_user_vip_level.setText("非会员或已过期(" + DateUtils.formatDate(String.valueOf(user.getUser_end_time() * 1000)) + ")");
            }

            // The selected state of the name view follows VIP status, and the crown icon is shown
            // only for VIP.
            if (user.isIs_vip()) {
                tv_user_name.setSelected(true);
                iv_user_vip.setVisibility(View.VISIBLE);

            } else {
                tv_user_name.setSelected(false);
                iv_user_vip.setVisibility(View.GONE);
            }

            ll_user_info_right.setVisibility(View.VISIBLE);
            tv_user_integral_count.setText(String.valueOf(user.getUser_points()));
            tv_user_invite_count.setText(String.valueOf(user.getInvite_count()));
            
            // 显示邀请码
            String inviteCode = user.getInvite_code();
            // A null or empty invite code shows "--".
            if (inviteCode != null && !inviteCode.isEmpty()) {
                tvUserInviteCode.setText(inviteCode);
            } else {
                tvUserInviteCode.setText("--");
            }
        } else {
            // Logged-out defaults: a prompt for name, a default avatar in both places, and the
            // points and invite column hidden.
            tv_user_name.setText("登录/注册");
            tvToolbarName.setText("登录/注册");
            iv_user_vip.setVisibility(View.GONE);
            tv_user_name.setSelected(false);
            tv_user_vip_level.setText("会员登录享受更多观影福利");
            GlideImageLoader2.loadResourceRounded(getContext(), R.mipmap.icon_qw, iv_user_pic);
            // 同时设置Toolbar中的头像
            GlideImageLoader2.loadResourceRounded(getContext(), R.mipmap.icon_qw, ivToolbarAvatar);
            ll_user_info_right.setVisibility(View.GONE);
        }
    }


    private void initAdapter() {
        // The adapter is built even when the query returns null, so the RecyclerView always has an
        // adapter that event 8013 can refresh.
        List<CmsVodInfo> list = DaoHolder.HistoryDao.queryList(1, 6);
        if (list != null) {
            tvMyHistory.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            tvMyHistory.setVisibility(View.GONE);
        }
        adapter = new CmsHistoryItemHorizontalListViewAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewHs.setLayoutManager(layoutManager);
        recyclerViewHs.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //item 点击事件
                List<CmsVodInfo> data = adapter.getData();
                CmsVodInfo cmsVodInfo = data.get(position);
                // When the configured type id is set and not -1 and equals the item's type, the
                // short-video screen opens; every other case falls through to the regular player.
                Integer system_type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
                if (system_type_id != null && system_type_id != -1) {
                    if (system_type_id == cmsVodInfo.getTypeId()) {
                        TikTokActivity.start(context, cmsVodInfo.getVodId() + "", 0);
                        return;
                    }
                }
                PlayerActivityJava.start(context, cmsVodInfo.getVodId(), cmsVodInfo.getVodName(), false);

            }
        });

        // Called right after setAdapter; the adapter already holds the list from its constructor.
        adapter.notifyDataSetChanged();

    }

    /**
     * 复制邀请码到剪贴板
     */
    private void copyInviteCode() {
        // Logged-out users go to login rather than seeing the empty-code toast.
        if (App.getCmsUserInfo() == null) {
            GoIntent(context, LoginAc.class, null);
            return;
        }
        String inviteCode = App.getCmsUserInfo().user.getInvite_code();
        if (inviteCode == null || inviteCode.isEmpty()) {
            BaseApplication.showToast("暂无邀请码");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("邀请码", inviteCode);
        clipboard.setPrimaryClip(clip);
        BaseApplication.showToast("邀请码已复制");
    }

    /**
     * 显示VIP签到弹窗
     */
    private void showCheckinVipDialog() {
        if (App.getCmsUserInfo() == null) {
            GoIntent(context, LoginAc.class, null);
            return;
        }

        // Passes 2 to the navigator's reward dialog; the check-in itself and event 8116 are
        // handled outside this class.
        AppNavigator.getInstance().showRewardDialog(getActivity(), 2);
    }

    /**
     * 更新VIP签到卡片状态
     */
    private void updateCheckinVipCardState() {
        // Returns early while the views are not bound, since this runs from onResume as well as
        // initData.
        if (btnCheckinVip == null) {
            return;
        }

        // Only the day's check-in state chooses the button text, background and hint.
        boolean isCheckedIn = VipCheckinDialog.isCheckedInToday();
        
        if (isCheckedIn) {
            btnCheckinVip.setText("已领取");
            btnCheckinVip.setBackgroundResource(R.drawable.shape_checkin_btn_disabled);
            tvCheckinVipDesc.setText("明天再来领取VIP时长");
        } else {
            btnCheckinVip.setText("立即领取");
            btnCheckinVip.setBackgroundResource(R.drawable.shape_checkin_btn);
            tvCheckinVipDesc.setText("观看广告领取VIP时长");
        }

        // 根据用户VIP状态显示或隐藏整个卡片
        if (App.getCmsUserInfo() != null && App.getCmsUserInfo().user != null
                && App.getCmsUserInfo().user.isIs_vip()) {
            // 用户是VIP，隐藏卡片
            cardCheckinVip.setVisibility(View.GONE);
        } else {
            // 用户不是VIP，显示卡片
            cardCheckinVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a JSON body holding a random UUID, encrypted by NativeSecurity; if encryption throws,
     * a toast is shown and the JSON string is sent without encryption.
     */
    public void watchRewardAd() {
        Map<String, Object> objectMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uuid", UUID.randomUUID().toString());
        String data = jsonObject.toJSONString();
        try {
            data = NativeSecurity.encrypt(App.getInstance2().getApplicationContext(), data);

        } catch (Exception e) {
            BaseApplication.showToast("失败：" + e.getMessage());
            e.printStackTrace();
        }
        objectMap.put("data", data);

        QJHttpMethod.watchRewardAd(objectMap, new IHttpCallBack<QJHttpResult<ChildrenComment>>() {
            @Override
            public void onSuccess(QJHttpResult<ChildrenComment> result) {
                // On success mineInfo refetches the user, so the new points reach the header
                // through event 8001.
                if (result.isSuccessful()) {
                    mineInfo();
                    BaseApplication.showToast("签到成功");
                } else {
                    BaseApplication.showToast(result.msg);
                }

            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("网络连接失败");
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast(msg + " code=" + code);
            }
        });
    }



    /**
     * Each return to the tab refetches the logged-in user and re-reads the daily check-in state,
     * so a day change or a check-in made elsewhere shows up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.getCmsUserInfo() != null) {
            mineInfo();
        }
        // Fragment可见时更新VIP签到卡片状态
        updateCheckinVipCardState();
    }

    /**
     * Success with a user stores it in App; an unsuccessful result, a network failure or an error
     * all clear the stored user. Every path posts 8001, so the views always redraw from the new
     * App state.
     */
    private void mineInfo() {
        QJHttpMethod.mineInfo(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                if (result.isSuccessful() && result.getData() != null && result.getData().user != null) {
                    App.setCmsUserInfo(result.getData());
                } else {
                    App.setCmsUserInfo(null);
                    // Only the unsuccessful-result path shows the expired-login toast; failure and
                    // error clear the user without a message.
                    BaseApplication.showToast("登录已经失效,请重新登录!!!");
                }

                EventBus.getDefault().post(new MessageEvent(8001, null));


            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                App.setCmsUserInfo(null);
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                App.setCmsUserInfo(null);
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        });
    }

    /**
     * Emptied by getRoomInfos and not filled anywhere shown.
     */
    List<RoomInfo> roomInfos = new ArrayList<>();


    /**
     * Fetches the notice counts for the badge; failure and error callbacks leave the badge as it
     * is.
     */
    private void userNoticeType() {
        QJHttpMethod.userNoticeType(new HashMap<>(), new IHttpCallBack<QJHttpResult<NoticeCount>>() {
            @Override
            public void onSuccess(QJHttpResult<NoticeCount> result) {
                if (result.isSuccessful() && result.getData() != null) {
                    initNoticeCount(result.getData());
                } else {
                    redViewNotice.setVisibility(View.GONE);
                }
            }

        }, new IFailure() {
            @Override
            public void onFailure() {
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        });
    }


}
