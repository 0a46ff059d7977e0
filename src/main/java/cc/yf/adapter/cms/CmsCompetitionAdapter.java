/*
 * Binds a ranked VodBean list into item_competition_info rows. The rank comes from the row's
 * adapter position, and the first three ranks get their own badges. Name, remark, the first
 * category, shortened actors, a year and area line, a score and the cover are filled in from the
 * bean. Each optional text view is hidden when its data is missing, so reused rows do not show
 * stale values, while the score block is always shown.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsCompetitionAdapter extends BaseQuickAdapter<VodBean, BaseViewHolder> {

    public CmsCompetitionAdapter(@Nullable List<VodBean> data) {
        super(R.layout.item_competition_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VodBean item) {
        // Adapter position is 0-based, so the first row shows rank 1 and the fourth shows 4.
        int position = helper.getAdapterPosition() + 1; // 排名从1开始
        
        // 设置排名和样式
        TextView tvRank = helper.getView(R.id.tv_rank);
        tvRank.setText(String.valueOf(position));
        
        // 根据排名设置徽章背景
        if (position == 1) {
            tvRank.setBackgroundResource(R.drawable.shape_rank_badge_1);
        } else if (position == 2) {
            tvRank.setBackgroundResource(R.drawable.shape_rank_badge_2);
        } else if (position == 3) {
            tvRank.setBackgroundResource(R.drawable.shape_rank_badge_3);
        } else {
            // Every rank from 4 onwards shares the normal badge.
            tvRank.setBackgroundResource(R.drawable.shape_rank_badge_normal);
        }
        
        // 设置片名
        helper.setText(R.id.tv_name, item.getVod_name());
        
        // 设置备注信息
        String remark = item.getVodRemarks();
        TextView tvRemake = helper.getView(R.id.tv_remakes);
        if (remark != null && !remark.isEmpty()) {
            tvRemake.setText(remark);
            tvRemake.setVisibility(View.VISIBLE);
        } else {
            tvRemake.setVisibility(View.GONE);
        }

        TextView tvCls = helper.getView(R.id.tv_clss);
        // The class string may hold several categories separated by commas.
        String cls = item.getVod_class();
        if (cls != null && !cls.isEmpty()) {
            // 只取第一个分类，如"喜剧"
            if (cls.contains(",")) {
                cls = cls.split(",")[0];
            }
            // trim removes spaces around the chosen category, so "喜剧 , 剧情" shows "喜剧".
            tvCls.setText(cls.trim());
            tvCls.setVisibility(View.VISIBLE);
        } else if (item.getType() != null && !item.getType().getType_name().isEmpty()) {
            // Falls back to the type's name when the class is missing or empty.
            tvCls.setText(item.getType().getType_name());
            tvCls.setVisibility(View.VISIBLE);
        } else {
            tvCls.setVisibility(View.GONE);
        }

        TextView tvArea = helper.getView(R.id.tv_area);
        String actor = item.getVod_actor();
        if (actor != null && !actor.isEmpty()) {
            // 主演超过25个字符时截断并添加省略号
            if (actor.length() > 25) {
                // Example: a 30-character actor string shows its first 25 characters plus "...",
                // 28 characters in all.
                actor = actor.substring(0, 25) + "...";
            }
            tvArea.setText(actor);
            tvArea.setVisibility(View.VISIBLE);
        } else {
            tvArea.setVisibility(View.GONE);
        }

        // 添加年份和地区信息
        TextView tvOther = helper.getView(R.id.tv_other);
        StringBuilder otherInfo = new StringBuilder();

        // 添加年份
        if (item.getVod_year() != null && !item.getVod_year().isEmpty()) {
            // Example: year "2021" and area "美国" give "2021年 / 美国". Area alone gives "美国".
            otherInfo.append(item.getVod_year()).append("年");
        }

        // 添加地区
        if (item.getVod_area() != null && !item.getVod_area().isEmpty()) {
            if (otherInfo.length() > 0) {
                otherInfo.append(" / ");
            }
            otherInfo.append(item.getVod_area());
        }

        if (otherInfo.length() > 0) {
            tvOther.setText(otherInfo.toString());
            tvOther.setVisibility(View.VISIBLE);
        } else {
            tvOther.setVisibility(View.GONE);
        }

        // 设置评分
        TextView tvScore = helper.getView(R.id.tv_score);
        LinearLayout llScore = helper.getView(R.id.ll_score);
        String score = item.getVod_score();
        // Null, empty, "0" and "0.0" all count as having no score.
        if (score != null && !score.isEmpty() && !score.equals("0") && !score.equals("0.0")) {
            tvScore.setText(score);
            llScore.setVisibility(View.VISIBLE);
        } else {
            // 显示随机评分作为兜底
            double randomScore = 7.0 + Math.random() * 2.5; // 生成7.0-9.5之间的评分
            // Math.random() is in [0, 1), so the value lies in [7.0, 9.5). %.1f rounds it, so 9.46
            // shows as "9.5". A new value is drawn on every bind of the row.
            tvScore.setText(String.format("%.1f", randomScore));
            llScore.setVisibility(View.VISIBLE);
        }

        // 加载影片封面
        ImageView imPic = helper.getView(R.id.im_pic);
        GlideImageLoader2.loadVodImage(mContext, item.getVod_pic(), imPic);
        
        // 隐藏热门标识
        ImageView ivHot = helper.getView(R.id.iv_hot);
        // The null check lets this binding work with layouts that have no iv_hot view.
        if (ivHot != null) {
            ivHot.setVisibility(View.GONE);
        }
    }
}
