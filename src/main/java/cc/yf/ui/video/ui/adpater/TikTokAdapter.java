/*
 * Binds a vertical, full-screen video feed in which every page is one episode URL of a single
 * title. Each page shows the title's cover, a blurred and dimmed copy of it as the backdrop, the
 * title text, and collect, share, comment and resources buttons. It also shows a VIP or
 * incentive-ad overlay on the TikTokView and an optional banner. Callers must supply the title
 * detail through setCmsDetailInfo before the first bind, and usually a VodBean through setVodBean.
 * setNewData picks which play source the pages belong to. The collect state lives in one
 * adapter-wide flag that is reloaded from the detail on each bind and written back after a
 * successful toggle.
 */
package cc.yf.ui.video.ui.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.PlayerInfo;
import cc.yf.advert.AdManager;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.bean.cms.VodBean;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.dialog.ShareBottomPopup;
import cc.yf.ui.dialog.TikTokCommentPop;
import cc.yf.ui.dialog.TikTokVideonInfoPop;
import cc.yf.ui.dialog.DialogUtils;
import cc.yf.ui.video.ui.TikTokView;
import cc.yf.util.ScreenUtil;
import cc.yf.util.AppUtils;
import cc.yf.util.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class TikTokAdapter extends RecyclerView.Adapter<TikTokAdapter.VideoHolder> {
    private static final String TAG = "TikTokAdapter";

    /**
     * Held by reference: setNewData clears and refills this same list, so the list passed to the
     * constructor changes with it.
     */
    private List<CmsDetailInfo.Url> videos;
    private int urlPosition = 0;


    /**
     * Detail shared by every page. onBindViewHolder reads it without a null check, so it must be
     * set before the first bind.
     */
    private CmsDetailInfo cmsDetailInfo;
    private int comment_count;
    /**
     * One flag for the whole adapter, not one per page. Each bind overwrites it from
     * cmsDetailInfo, and a successful collect request flips it and copies it back into
     * cmsDetailInfo.
     */
    private boolean is_collect;
    /**
     * The comment popup is built on the first comment click and reused after that. A
     * TikTokCommentPop is constructed on every click, but only the first one is ever attached.
     */
    private BasePopupView basePopupView;
    private VodBean vodBean;
    /**
     * Index into cmsDetailInfo.getVod_play_list(). The VIP rules in onBindViewHolder read that
     * source's PlayerInfo.
     */
    private int sourcePosition = 0;

    public TikTokAdapter(List<CmsDetailInfo.Url> videos) {
        this.videos = videos;
    }


    /**
     * Shrinks each side to 40% before blurring, so a 1000x1500 cover becomes 400x600. That cuts
     * the blur work, and the same radius covers more of the picture once the result is stretched
     * back up.
     */
    private static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        int width = Math.round(bitmap.getWidth() * 0.4f);
        int height = Math.round(bitmap.getHeight() * 0.4f);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Gives a bitmap of the same size and config as the downscaled input, which receives the
        // blurred pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(radius);
        //设置blurScript对象的输入内存
        blurScript.setInput(tmpIn);
        //将输出数据保存到输出内存中
        blurScript.forEach(tmpOut);
        //将数据填充到Allocation中
        tmpOut.copyTo(outputBitmap);

        // The RenderScript context is released only after copyTo has moved the result into
        // outputBitmap.
        rs.destroy();
        return outputBitmap;
    }

    private void loginDailog(Context context) {
        DialogUtils.showLoginTip(context);
    }

    /**
     * 收藏/取消收藏
     */
    public void addVideoCollectList(VodBean vodBean, TextView tv) {
        // The same request both adds and removes a favourite: only vod_id is sent, and the local
        // is_collect flag decides which way the button is restyled. Without a logged-in user, a
        // toast is shown and no request is made.
        if (App.getCmsUserInfo() == null) {
            BaseApplication.showToast("未登录");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("vod_id", vodBean.getVod_id());
        QJHttpMethod.collect(data, new IHttpCallBack<QJHttpResult<CmsUserPointsLog>>() {

            @Override
            public void onSuccess(QJHttpResult<CmsUserPointsLog> cmsUserPointsLogQJHttpResult) {
                // Top compound drawable (index 1) is tinted with the theme colour when collected
                // and white when not, matching the styling used in onBindViewHolder.
                if (cmsUserPointsLogQJHttpResult.isSuccessful()) {
                    if (!is_collect) {
                        is_collect = true;
                        BaseApplication.showToast("收藏成功");
                        tv.setSelected(true);
                        tv.getCompoundDrawables()[1].setTint(tv.getContext().getResources().getColor(R.color.app_theme));
                        tv.setText("已收藏");
                    } else {
                        is_collect = false;
                        BaseApplication.showToast("取消收藏成功");
                        tv.setSelected(false);
                        tv.setText("收藏");
                        tv.getCompoundDrawables()[1].setTint(Color.WHITE);
                    }
                    // every page binds the state the backend now holds
                    cmsDetailInfo.setIs_collect(is_collect);
                } else {
                    // The server answered but refused; its msg is appended to the toast and
                    // is_collect stays as it was.
                    BaseApplication.showToast("收藏失败:" + cmsUserPointsLogQJHttpResult.msg);
                }
            }
        }, new IFailure() {
            // A transport failure or an error code leaves is_collect and the button untouched.
            @Override
            public void onFailure() {
                BaseApplication.showToast("收藏失败");
            }
        }, new IError() {
            @Override
            public void onError(int i, String s) {
                BaseApplication.showToast("收藏失败:" + s);
            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setCmsDetailInfo(CmsDetailInfo cmsDetailInfo) {
        this.cmsDetailInfo = cmsDetailInfo;
    }

    /**
     * sourcePosition is set before notifyDataSetChanged, so the rebinds read the PlayerInfo of the
     * new source.
     */
    public void setNewData(List<CmsDetailInfo.Url> data, int position) {
        sourcePosition = position;
        videos.clear();
        videos.addAll(data);
        notifyDataSetChanged();
    }

    public void setUrlPosition(int position) {
        urlPosition = position;
    }

    public void setVodBean(VodBean vodBean) {
        this.vodBean = vodBean;
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Read from the shared detail on every bind, so every page shows the same title-level
        // count.
        comment_count = cmsDetailInfo.getComment_count();
        // Without a VodBean, only the resources button, the VIP overlay and the banner are bound.
        // The cover, the titles and the collect, share and comment buttons keep whatever a
        // recycled holder last showed.
        if (vodBean != null) {
            CmsDetailInfo.Url url = videos.get(position);
            // The same cover URL feeds the thumbnail, the round info picture and the blurred
            // backdrop.
            Glide.with(holder.thumb.getContext())
                    .load(vodBean.getVodPic())
                    .placeholder(android.R.color.background_dark)
                    .into(holder.thumb);

            Glide.with(holder.tiktok_video_info_pic.getContext())
                    .load(vodBean.getVodPic())
                    .placeholder(android.R.color.background_dark)
                    .into(holder.tiktok_video_info_pic);


            holder.ivBlurBg.setVisibility(View.VISIBLE);

            // Loaded as a Bitmap into a CustomTarget so it can be blurred before display.
            // onLoadCleared does nothing, so the last blurred image stays in place.
            Glide.with(holder.ivBlurBg.getContext())
                    .asBitmap()
                    .load(vodBean.getVodPic())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 添加模糊效果
                            Bitmap blurredBitmap = blurBitmap(holder.ivBlurBg.getContext(), resource, 25);
                            holder.ivBlurBg.setImageBitmap(blurredBitmap);
                            // 设置半透明的黑色蒙层
                            holder.ivBlurBg.setColorFilter(Color.argb(102, 0, 0, 0));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });


            holder.tiktok_video_info_title.setText(vodBean.getVodName());
            // Episode name and remarks are joined by a middle dot, for example "EP1·Updated".
            holder.tiktok_video_info_title_other.setText(url.getName() + "·" + vodBean.getVodRemarks());

            Log.d(TAG, "onBindViewHolder: " + position + "----" + url.getName());
            // The info popup is capped at 40% of the screen height, so a 2000 px screen gives at
            // most 800 px.
            holder.tiktok_video_info_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePopupView videonInfoPop = new TikTokVideonInfoPop(v.getContext(), vodBean);
                    new XPopup.Builder(v.getContext())
                            .maxHeight((int) (ScreenUtil.getScreenHeight() * 0.4f))
                            .asCustom(videonInfoPop)
                            .show();
                }
            });


            // Restored on each bind because holders are recycled and the shared flag may still
            // hold another page's state.
            is_collect = cmsDetailInfo.isIs_collect();
            if (is_collect) {
                holder.tv_collect.setSelected(true);
                holder.tv_collect.getCompoundDrawables()[1].setTint(holder.tv_collect.getContext().getResources().getColor(R.color.app_theme));
                holder.tv_collect.setText("已收藏");
            } else {
                holder.tv_collect.getCompoundDrawables()[1].setTint(Color.WHITE);
                holder.tv_collect.setSelected(false);
                holder.tv_collect.setText("收藏");
            }
            holder.tv_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click path shows a login dialog instead of reaching the toast guard
                    // inside addVideoCollectList.
                    if (App.getCmsUserInfo() == null) {
                        loginDailog(holder.tv_collect.getContext());
                        return;
                    }
                    addVideoCollectList(vodBean, holder.tv_collect);
                }
            });

            holder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享
                    XPopup.Builder xpopup = new XPopup.Builder(v.getContext())
                            .autoOpenSoftInput(false);
                    BasePopupView shareDialog = new ShareBottomPopup(v.getContext(), vodBean.getVod_name(), vodBean.getVod_pic());

                    xpopup.asCustom(shareDialog).show();
                }
            });

            // String concatenation turns the int count into text.
            holder.tv_reviewnfo.setText("" + comment_count);
            holder.tv_reviewnfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePopupView videoCommentPop = new TikTokCommentPop(v.getContext(), vodBean, cmsDetailInfo);
                    if (basePopupView == null) {
                        basePopupView = new XPopup.Builder(v.getContext())
                                .maxHeight((int) (ScreenUtil.getScreenHeight() * 0.4f))
                                .asCustom(videoCommentPop);
                    }
                    basePopupView.show();
                }
            });
        }


        // Posts event code 8115 with no payload on the default EventBus. The page itself does
        // nothing else.
        holder.tv_resources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Resources
                EventBus.getDefault().post(new MessageEvent(8115, null));
            }
        });


        // sourcePosition must be a valid index into the play list, or this throws.
        PlayerInfo playerInfo = cmsDetailInfo.getVod_play_list().get(sourcePosition).getPlayer_info();
        CmsDetailInfo.Url url = videos.get(position);
        int vipFrom = playerInfo.getVip_type();
        // vip_type 1 gates only URLs marked VIP that have not been unlocked by an ad. Logged-in
        // VIP users get the overlay hidden. Everyone else sees it, with the ad option taken from
        // vip_type_adv_in. Non-VIP or ad-unlocked URLs hide it.
        if (vipFrom == 1) {
            // 当前线路,如果不是vip返回空，是vip的话看广告
            if (url.isVIp() && !url.isAdSuccess()) {
                if (App.getCmsUserInfo() != null && App.getCmsUserInfo().user.isIs_vip()) {
                    holder.mTikTokView.updateVipView(View.GONE, playerInfo.getVip_type_adv_in(), "当前线路为VIP线路,请开通VIP观看", "看广告免本集", vipFrom, this);
                } else {
                    holder.mTikTokView.updateVipView(View.VISIBLE, playerInfo.getVip_type_adv_in(), "当前线路为VIP线路,请开通VIP观看", "看广告免本集", vipFrom, this);
                }
            } else {
                holder.mTikTokView.updateVipView(View.GONE, false, "", "", vipFrom, this);
            }
        } else {
            //Incentive mode
            if (!AppUtils.isIncentiveEnabled()) {
                holder.mTikTokView.updateVipView(View.GONE, false, "", "", vipFrom, this);
            } else {
                // The default text embeds the configured free-watch period in seconds, cast to int
                // and formatted by DateUtils. A non-null play_text_msg from the home config
                // replaces it entirely.
                long play_incentive_next_time = App.getDjAdConfig().getIncentive_config().getPlay_incentive_next_time();
                String playText = "完整观看一次广告,可以免费观看" + DateUtils.formatSeconds((int) play_incentive_next_time) + "视频";
                if (App.getAppHomeConfig().getConfig().getPlay_text_msg() != null) {
                    playText = App.getAppHomeConfig().getConfig().getPlay_text_msg();
                }
                holder.mTikTokView.updateVipView(View.VISIBLE, true, playText, "观 看 广 告", vipFrom, this);
            }
        }

        // When the banner flag is on, AdManager fills fv_banner. Otherwise the container is
        // hidden, so no space is left on recycled pages.
        if (App.getDjAdConfig().getBanner_ad_config().getPlay_banner_status()) {
            AdManager.getInstance().showBanner(holder.fv_banner.getContext(), holder.fv_banner, null);
        } else {
            holder.fv_banner.setVisibility(View.GONE);
        }
        CmsDetailInfo.Url boundUrl = videos.get(position);

        // Together with the tag set in VideoHolder, this lets code that has only the item view
        // find the position it shows.
        holder.mPosition = position;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.d(TAG, "onCreateViewHolder: ");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_tik_tok, viewGroup, false);

        return new VideoHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setmPreviousUrlPosition(int pos) {
    }

    /**
     * Caches every child view once per inflated item, so binds do no lookups.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        public TikTokView mTikTokView;
        public FrameLayout mPlayerContainer;
        public FrameLayout mVideoContainer;
        public int mPosition;
        private CircleImageView tiktok_video_info_pic;
        private TextView tiktok_video_info_title_other;
        private TextView tv_reviewnfo;
        private TextView tiktok_video_info_title;
        private TextView tv_collect;
        private TextView tv_share;
        private ImageView thumb;
        public ImageView ivBlurBg;
        private TextView tv_resources;
        public FrameLayout fv_banner;

        VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView rather than from the item root.
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            ivBlurBg = itemView.findViewById(R.id.iv_blur_bg);
            mPlayerContainer = itemView.findViewById(R.id.container);
            mVideoContainer = itemView.findViewById(R.id.video_container);
            tiktok_video_info_pic = itemView.findViewById(R.id.tiktok_video_info_pic);
            tiktok_video_info_title_other = itemView.findViewById(R.id.tiktok_video_info_title_other);
            tv_reviewnfo = itemView.findViewById(R.id.tv_reviewnfo);
            tiktok_video_info_title = itemView.findViewById(R.id.tiktok_video_info_title);

            tv_collect = itemView.findViewById(R.id.tv_collect);
            tv_share = itemView.findViewById(R.id.tv_share);
            tv_resources = itemView.findViewById(R.id.tv_resources);
            fv_banner = itemView.findViewById(R.id.fv_banner);

            // Tagging the root with the holder lets code that has only the item view reach
            // mTikTokView, the containers and mPosition.
            itemView.setTag(this);
        }
    }


}
