/*
 * Binds favorites entries, each wrapping a VodBean in its vod field, into item_collect rows
 * through BaseQuickAdapter. Each convert call fills in the name, a combined year and area line,
 * actors, remark, a type tag and the cover. In edit mode a checkbox is shown; clicking it flips
 * the entry's isSelected flag and reports the change to CheckboxClickListener. Selection lives on
 * the list items themselves, so it survives row recycling and full rebinds.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.CmsCollectList;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsCollectAdapter extends BaseQuickAdapter<CmsCollectList.CmsCollectListInfo, BaseViewHolder> {

    public interface DelClickListener {
    }

    private DelClickListener OnDelClickListener;

    public interface CheckboxClickListener {
        /**
         * pos is the adapter position taken when the row was bound, not when it was clicked.
         */
        void onCheckedChanged(int pos, boolean isChecked);
    }

    public CmsCollectAdapter(@Nullable List<CmsCollectList.CmsCollectListInfo> data) {
        super(R.layout.item_collect, data);
    }

    /**
     * The background is reset and compound drawables are cleared because rows are recycled.
     * type_id 1 to 4 map to their own labels, and any other value gets the same label as 2.
     */
    private void setTvType(TextView tvType, VodBean VideoInfo) {
        tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_collect_type_tag));
        tvType.setCompoundDrawables(null, null, null, null);

        switch (VideoInfo.getType_id()) {
            case 1:
                tvType.setText("电影");
                break;
            case 2:
                tvType.setText("剧集");
                break;
            case 3:
                tvType.setText("综艺");
                break;
            case 4:
                tvType.setText("动漫");
                break;
            default:
                tvType.setText("剧集");
                break;
        }
    }

    private CheckboxClickListener onCheckboxClickListener;
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * A full rebind is needed so that convert shows or hides the checkbox on every visible row.
     */
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setOnCheckboxClickListener(CheckboxClickListener onCheckboxClickListener) {
        this.onCheckboxClickListener = onCheckboxClickListener;
    }

    public void setOnDelClickListener(DelClickListener onDelClickListener) {
        this.OnDelClickListener = onDelClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsCollectList.CmsCollectListInfo item) {
        // Captured now and handed to the click lambda, which reports this value later.
        int pos = helper.getAdapterPosition();
        ImageView ivCheckbox = helper.getView(R.id.iv_checkbox);

        if (isEditMode) {
            ivCheckbox.setVisibility(View.VISIBLE);
            // The icon follows item.isSelected, so a recycled row shows the stored state rather
            // than the previous row's.
            ivCheckbox.setImageResource(item.isSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
            ivCheckbox.setOnClickListener(v -> toggleCheckbox(item, ivCheckbox, pos, v));
        } else {
            ivCheckbox.setVisibility(View.GONE);
        }

        ImageView ivDel = helper.getView(R.id.iv_del);
        // The delete icon is hidden on every row, in both modes.
        ivDel.setVisibility(View.GONE);

        helper.setText(R.id.tv_name, item.vod.getVod_name());

        // 处理年份和地区信息
        // 1. 年份：直接使用VodBean字段
        String year = "";
        // A null or empty year becomes "", so it is skipped when the detail line is built.
        if (item.vod.getVod_year() != null && !item.vod.getVod_year().isEmpty()) {
            year = item.vod.getVod_year();
        }

        // 2. 地区：直接使用VodBean字段
        String area = "";
        if (item.vod.getVod_area() != null && !item.vod.getVod_area().isEmpty()) {
            area = item.vod.getVod_area();
        }

        // 3. 组合显示
        StringBuilder detailText = new StringBuilder();
        // Example: year "2020" and area "大陆" give "2020 · 大陆". Area alone gives "大陆", and with
        // neither the placeholder text is set below.
        if (!year.isEmpty()) {
            detailText.append(year);
        }
        if (!area.isEmpty()) {
            if (detailText.length() > 0) {
                detailText.append(" · ");
            }
            detailText.append(area);
        }

        // Always sets some text, so a recycled row never keeps the previous entry's detail line.
        helper.setText(R.id.tv_detail, detailText.length() > 0 ? detailText.toString() : "暂无信息");

        // 4. 主演：使用VodBean字段
        String actors = "";
        if (item.vod.getVod_actor() != null && !item.vod.getVod_actor().isEmpty()) {
            actors = item.vod.getVod_actor();
        }

        // Null and empty actors both lead to the placeholder.
        if (!actors.isEmpty()) {
            helper.setText(R.id.tv_ab, actors);
        } else {
            helper.setText(R.id.tv_ab, "暂无主演信息");
        }

        // 5. 状态：直接使用VodBean字段
        String remark = item.vod.getVodRemarks();

        TextView tvReck = helper.getView(R.id.tv_remake);
        // Hidden when there is no remark, so an old remark cannot stay visible on a reused row.
        if (remark != null && !remark.isEmpty()) {
            tvReck.setText(remark);
            tvReck.setVisibility(View.VISIBLE);
        } else {
            tvReck.setVisibility(View.GONE);
        }

        // 显示影片类型
        setTvType(helper.getView(R.id.tv_type), item.vod);

        // 加载影片封面
        ImageView imPic = helper.getView(R.id.im_pic);
        // If the first load throws, the exception is caught and the same loader is called again
        // with an empty address instead of the cover URL.
        try {
            GlideImageLoader2.loadVodImage(mContext, item.vod.getVod_pic(), imPic);
        } catch (Exception e) {
            // 加载失败时以空地址重新加载
            GlideImageLoader2.loadVodImage(mContext, "", imPic);
        }
    }

    /**
     * Flips the flag on the entry and updates only this icon, without notifying the adapter. It
     * then reports the new state with the position captured at bind.
     */
    private void toggleCheckbox(CmsCollectList.CmsCollectListInfo item, ImageView ivCheckbox, int pos, View v) {
        item.isSelected = !item.isSelected;
        ivCheckbox.setImageResource(item.isSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        if (onCheckboxClickListener != null) {
            onCheckboxClickListener.onCheckedChanged(pos, item.isSelected);
        }
    }
}
