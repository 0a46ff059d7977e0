/*
 * Supplies one vlayout grid section of video tiles. Each position binds the VodBean at the same
 * index into item_video_type_1, filling in cover, name, remark and douban score, and tile clicks
 * go to GridClickListener. The item count comes from the caller's viewCount and is not taken from
 * the list, so the list must hold at least that many entries. The two Gson helpers pull a remark
 * text out of a VideoInfo's JSON remark list.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.VideoRemake;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CmsGridLayoutAdapter extends DelegateAdapter.Adapter<CmsGridLayoutAdapter.GridViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mItemBeanList;
    /**
     * Both constructors overwrite this with viewCount.
     */
    private int mCount = 1;
    /**
     * getItemViewType returns this for every position, so all tiles share one holder type.
     */
    private static final int VIEW_TYPE_GRID = 0x3001;
    private GridClickListener gridCallback;
    /**
     * Only the five-argument constructor stores this, and nothing in this class reads it.
     */
    private int direction;

    public static int vertical = 0;
    public static int level = 1;

    public CmsGridLayoutAdapter(Context context,
                                LayoutHelper layoutHelper,
                                List<VodBean> data,
                                int viewCount) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = data;
        // viewCount can be smaller than the list to show only its first entries: a list of 10 with
        // viewCount 6 shows entries 0 to 5.
        this.mCount = viewCount;
    }

    public CmsGridLayoutAdapter(Context context,
                                LayoutHelper layoutHelper,
                                List<VodBean> data,
                                int viewCount, int direction) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = data;
        this.mCount = viewCount;
        this.direction = direction;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_video_type_1, parent, false);
        return new GridViewHolder(layout);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means onCreateViewHolder ignores viewType and always inflates the
        // same layout.
        return VIEW_TYPE_GRID;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, final int position) {

        // The position indexes the list directly, so List.get throws if viewCount exceeds the list
        // size.
        final VodBean mItemBean = mItemBeanList.get(position);
        bindGrid(holder, mItemBean);

    }

    private void bindGrid(GridViewHolder holder, VodBean item) {
        GlideImageLoader2.loadVodImage(mContext, item.getVodPic(), holder.picture);
        holder.name.setText(item.getVodName());
        // The remark text is set on every bind, which replaces any text left over from a recycled
        // tile.
        holder.remark.setText(item.getVodRemarks());
        
        // 如果有评分信息则显示，否则显示空值
        if (item.getVod_douban_score() != null && !item.getVod_douban_score().equals("0.0")) {
            holder.score.setText(item.getVod_douban_score());
        } else {
            // A null score or "0.0" clears the text so a reused tile loses its old score. Any
            // other string, including "0", is shown as it is.
            holder.score.setText("");
        }

        // A new listener is set on each bind, capturing this item and replacing the recycled
        // tile's. gridCallback is read when the tile is clicked.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("mGridLayout", "setOnClickListener" + gridCallback);
                if (gridCallback != null) {
                    gridCallback.onGridClick(item);
                }
            }
        });

    }

    // 从JSON格式的备注列表中取第一个非空备注
    private String getRemake(VideoInfo info) {
        // Parses the JSON with Gson on every call. It returns the first entry whose remake is
        // neither null nor empty, or "" when none is. Example: entries "" and "更新至10集" give
        // "更新至10集".
        String remakeJson = info.getvRemake();
        List<VideoRemake> remakes = new Gson().fromJson(remakeJson, new TypeToken<List<VideoRemake>>() {}.getType());
        for (VideoRemake remake : remakes) {
            if (remake.remake != null && remake.remake.length() != 0) {
                return remake.remake;
            }
        }
        return "";
    }

    private void setTxtMsg(TextView tvRemake, VideoInfo hotVideoInfo) {
        String remakeJson = hotVideoInfo.getvRemake();
        // The text shown comes from getRemake, which reads and parses the JSON again on its own.
        List<VideoRemake> remakes = new Gson().fromJson(remakeJson, new TypeToken<List<VideoRemake>>() {}.getType());
        tvRemake.setText(getRemake(hotVideoInfo));
    }

    @Override
    public int getItemCount() {
        // Returns the caller's viewCount, not the list size.
        return mCount;
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContainer;
        private ImageView picture;
        private TextView name;
        private TextView remark;
        private TextView score;

        public GridViewHolder(View itemView) {
            super(itemView);
            // This container is the click target that bindGrid wires up.
            llContainer = itemView.findViewById(R.id.ll_ll);
            picture = itemView.findViewById(R.id.im_pic);
            name = itemView.findViewById(R.id.tv_name);
            TextView linktext = itemView.findViewById(R.id.tv_time);
            TextView musicBy = itemView.findViewById(R.id.tv_online);
            TextView tvnickName = itemView.findViewById(R.id.tv_nick_name);
            remark = itemView.findViewById(R.id.tv_remake);
            score = itemView.findViewById(R.id.tv_score);
        }
    }

    public interface GridClickListener {
        void onGridClick(VodBean bean);
    }

    /**
     * Can be set after tiles are bound, because clicks look up the field when they happen.
     */
    public void setGridCallback(GridClickListener gridCallback) {
        this.gridCallback = gridCallback;
    }
}
