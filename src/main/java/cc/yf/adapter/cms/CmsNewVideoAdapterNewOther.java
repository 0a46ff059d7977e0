/*
 * Binds a list of VodBean entries into two kinds of row: ordinary video rows from
 * item_video_type_other and ad rows from item_search_ad. getDefItemViewType picks the kind from
 * each bean's item type, and onCreateDefViewHolder inflates the matching layout. convert then
 * fills the row according to the holder's view type. Ad rows receive AdManager's feed ad in a
 * container, while video rows show title, class, actor, a joined metadata line, blurb and cover
 * image.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.advert.AdManager;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsNewVideoAdapterNewOther extends BaseQuickAdapter<VodBean, BaseViewHolder>{
    // 定义两种类型：普通视频 和 广告
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AD = 2;
    public CmsNewVideoAdapterNewOther(@Nullable List<VodBean> data) {
        super(R.layout.item_video_type_other,data);
    }

    /**
     * Positions outside the data, null beans and any item type other than TYPE_AD all fall back to
     * TYPE_VIDEO, so only an explicit ad marker produces an ad row.
     */
    @Override
    protected int getDefItemViewType(int position) {
        List<VodBean> data = getData();
        if (data != null && position >= 0 && position < data.size()) {
            VodBean vodbean = data.get(position);
            // 判断当前位置是不是广告对象
            if(vodbean!=null && vodbean.getItemType() == TYPE_AD){
                return TYPE_AD;
            }
        }
        // 默认返回普通视频类型
        return TYPE_VIDEO;
    }
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // 如果类型是 广告，
        if(viewType == TYPE_AD){
            // 返回item_search_ad.xml的ViewHolder
            return createBaseViewHolder(getItemView(R.layout.item_search_ad, parent));
        }else{
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, VodBean num) {
        // The branch follows the holder's view type rather than the bean, so the views looked up
        // here belong to the layout inflated for that type.
        int itemType = helper.getItemViewType();
        // 如果类型是广告的时候，类型是特殊的
        if(itemType == TYPE_AD){
            // 得到广告容器
            FrameLayout adContainer = helper.getView(R.id.ad_container);
            // 先清空原来的
            adContainer.removeAllViews();
            // 使用 AdManager 加载广告
            AdManager.getInstance().showFeedAd(mContext,
                    adContainer,
                    null);
        }else {
            // The hot badge is set to GONE on every bind of a video row, so a reused row never
            // keeps it visible.
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);
            helper.setText(R.id.tv_remakes, num.getVodRemarks());
            helper.setText(R.id.tv_name, num.getVod_name());
            helper.setText(R.id.tv_clss, "分类:" + num.getVod_class());
            helper.setText(R.id.tv_area, "主演:" + (num.getVod_actor() == null ? "无" : num.getVod_actor()));

            // Each non-empty field adds its text plus a trailing slash. For example, year "2020",
            // area null, lang "英语" and score "8.5" build "2020年/英语/8.5分/", and the last character
            // is cut below to give "2020年/英语/8.5分".
            StringBuffer sb = new StringBuffer();
            // 年份
            if (num.getVod_year() != null && num.getVod_year().length() != 0) {
                sb.append(num.getVod_year() + "年/");
            }
            // 地区
            if (num.getVod_area() != null && num.getVod_area().length() != 0) {
                sb.append(num.getVod_area() + "/");
            }
            // 语言
            if (num.getVod_lang() != null && num.getVod_lang().length() != 0) {
                sb.append(num.getVod_lang() + "/");
            }
            // 评分
            if (num.getVod_score() != null && num.getVod_score().length() != 0) {
                sb.append(num.getVod_score() + "分/");
            }
            // 填充到 tv_other 控件 (去掉最后一个斜杠)
            helper.setText(R.id.tv_other, "其他:" + (sb.length() != 0 ? sb.substring(0, sb.length() - 1) : "无"));
            // Only plain space characters are removed from the blurb, and a null blurb shows "无".
            helper.setText(R.id.tv_blurb, "简介:" + (num.getVod_blurb() != null ? num.getVod_blurb().replace(" ", "") : "无"));
            ImageView pic = helper.getView(R.id.im_pic);
            GlideImageLoader2.loadVodImage(mContext, num.getVod_pic(), pic);
        }
    }
}
