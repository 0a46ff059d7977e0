/*
 * Binds watch history entries to rows that show the name, episode remark, playback progress, saved
 * time and cover. The edit mode flag, switched through setEditMode, decides whether each row shows
 * a checkbox. Tapping the checkbox flips the entry's isSelected, redraws that row and reports the
 * new state to the CheckboxClickListener. Both listeners are read when a tap happens, so they can
 * be set after binding.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.util.DateUtils;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 历史记录适配器
 */
public class CmsHistoryVideoAdapterNew extends BaseQuickAdapter<CmsVodInfo, BaseViewHolder> {

    private DelClickListener OnDelClickListener;
    private CheckboxClickListener onCheckboxClickListener;
    private boolean isEditMode = false;

    public CmsHistoryVideoAdapterNew(@Nullable List<CmsVodInfo> datas) {
        super(R.layout.item_history_info, datas);
    }

    public boolean isEditMode() { return isEditMode; }
    /**
     * Redraws all rows so that every checkbox appears or disappears with the new mode.
     */
    public void setEditMode(boolean editMode) { isEditMode = editMode; notifyDataSetChanged(); }
    public void setOnCheckboxClickListener(CheckboxClickListener checkboxClickListener) { this.onCheckboxClickListener = checkboxClickListener; }
    public void setOnDelClickListener(DelClickListener delClickListener) { OnDelClickListener = delClickListener; }

    @Override
    protected void convert(BaseViewHolder holder, CmsVodInfo bean) {
        ImageView iv_del = holder.getView(R.id.iv_del);
        ImageView iv_checkbox = holder.getView(R.id.iv_checkbox);
        // The position is captured at bind time and used by both click handlers, for
        // notifyItemChanged and for the listeners.
        final int position = holder.getAdapterPosition();

        // 编辑模式显示
        if (isEditMode) {
            iv_checkbox.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
            // The icon mirrors the entry's isSelected, so a selection survives the row being
            // redrawn or recycled.
            iv_checkbox.setImageResource(bean.isSelected ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
            iv_checkbox.setOnClickListener(v -> {
                bean.isSelected = !bean.isSelected;
                notifyItemChanged(position);
                if (onCheckboxClickListener != null)
                    onCheckboxClickListener.onCheckboxChanged(position, bean.isSelected);
            });
        } else {
            iv_checkbox.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
        }

        iv_del.setOnClickListener(v -> {
            if (OnDelClickListener != null) OnDelClickListener.onDelete(this, iv_del, position);
        });

        // 设置视频名称
        holder.setText(R.id.tv_name, bean.getVodName());

        // 设置集数信息
        holder.setText(R.id.tv_url_remark, "集数:" + bean.getRemark());

        // 设置播放进度
        try {
            // Both values are parsed from their toString form as integers and formatted by
            // PlayerUtils. A null value, or text that is not a whole number, falls through to the
            // catch, which shows zero progress.
            holder.setText(R.id.tv_current_time, "进度:" +
                PlayerUtils.stringForTime(Integer.valueOf(bean.getCurrentPosition().toString())) + "/" +
                PlayerUtils.stringForTime(Integer.valueOf(bean.getDuration().toString())));
        } catch (Exception e) {
            holder.setText(R.id.tv_current_time, "进度:0/0");
        }

        // 设置更新时间
        holder.setText(R.id.tv_created_time, "时间:" + DateUtils.formatDateTime(bean.getDataTime() + ""));

        // 设置封面图片
        ImageView imgView = holder.getView(R.id.im_pic);
        GlideImageLoader2.loadVodImage(mContext, bean.getVodPic(), imgView);
    }

    public interface DelClickListener {
        void onDelete(BaseQuickAdapter adapter, View view, int position);
    }

    public interface CheckboxClickListener {
        void onCheckboxChanged(int position, boolean isChecked);
    }
}
