/*
 * Fills a vlayout grid section with VodBean cards from item_video_type_recommended, each showing
 * cover, name, remarks and a score. The item count is the count given to the constructor rather
 * than the list size, and each position binds the list entry at that index through bindGrid.
 * Tapping a card's container forwards its bean to the GridItemClickCallback set with
 * setGridCallback. A separate helper path turns a VideoInfo's JSON remake field into the first
 * non-empty remake text.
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

/**
 * 推荐的网格布局
 */
public class CmsRecommendedGridLayoutAdapter extends DelegateAdapter.Adapter {
    public static int level = 1;
    public static int vertical = 0;
    //上下文
    private Context mContext;
    //布局辅助类
    private LayoutHelper mLayoutHelper;
    //选项数量
    private int mCount = 1;
    //数据集
   private List<VodBean> mItemBeanList;
    private GridItemClickCallback gridCallback;
    //方向
    private int direction;

    /**
     * This constructor leaves direction at its default of 0.
     */
    public CmsRecommendedGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int count) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = list;
        // count must not exceed list.size(), because onBindViewHolder reads list.get(position) for
        // every position up to count - 1.
        this.mCount = count;
    }


    public CmsRecommendedGridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> list, int count, int direction) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = list;
        this.mCount = count;
        this.direction = direction;

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_type_recommended, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the list directly, so list order is grid order.
        VodBean gridItem = mItemBeanList.get(position);
        bindGrid((GridItemHolder) holder , gridItem);

    }

    private void bindGrid(GridItemHolder holder , VodBean gridItem) {

        //图片
        GlideImageLoader2.loadVodImage(mContext, gridItem.getVodPic(), holder.imagePic);
        holder.name.setText(gridItem.getVodName());
        holder.remark.setText(gridItem.getVodRemarks());
        // 评分
        if (gridItem.getVod_douban_score() != null && !gridItem.getVod_douban_score().equals("0.0")) {
            holder.score.setText(gridItem.getVod_douban_score());
        } else {
            holder.score.setText("");
        }
        //点击回调
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("mGridLayout","setOnClickListener" + String.valueOf(gridCallback));
                if(gridCallback != null){
                    gridCallback.onItemClick(gridItem);
                }
            }
        });

    }

    /**
     * Shows in txt the remake that getRemake chooses for info.
     */
    private void setTxtMsg(TextView  txt , VideoInfo info){
        Gson gson = new Gson();
        String vRemake = info.getvRemake();
        List<VideoRemake> videoRemakeList = gson.fromJson(vRemake, new TypeToken<List<VideoRemake>>() {
        }.getType());
        String remake = getRemake(info);
        txt.setText(remake);
    }

    /**
     * Parses the JSON array in vRemake into VideoRemake entries and returns the first remake that
     * is non-null and non-empty, or "" if none qualifies. For example, entries with remakes "" and
     * "EP10" give "EP10".
     */
    private String getRemake(VideoInfo seriesBean){
        String remake2 = "";
        Gson gson = new Gson();
        String vRemake2 = seriesBean.getvRemake();
        List<VideoRemake> videoRemakeList2 = gson.fromJson(vRemake2, new TypeToken<List<VideoRemake>>() {}.getType());
        for (VideoRemake videoRemake : videoRemakeList2) {
            if (videoRemake.remake != null && videoRemake.remake.length() != 0) {
                remake2 = videoRemake.remake;
                break;
            }
        }
        return remake2;
    }
        static class GridItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout llContainer;
        private ImageView imagePic;
        private TextView name;
        private TextView remark;
        private TextView score;

        /**
         * Only the container, cover, name, remark and score views are kept as fields for binding.
         */
        public GridItemHolder(View itemView) {
            super(itemView);
            llContainer = itemView.findViewById(R.id.ll_ll);
            imagePic = itemView.findViewById(R.id.im_pic);
            name = itemView.findViewById(R.id.tv_name);
            TextView time = itemView.findViewById(R.id.tv_time);
            TextView online = itemView.findViewById(R.id.tv_online);
            TextView nickName = itemView.findViewById(R.id.tv_nick_name);
            remark = itemView.findViewById(R.id.tv_remake);
            score = itemView.findViewById(R.id.tv_score);
        }


    }

    public interface GridItemClickCallback{

        /**
         * Receives the bean of the tapped card.
         */
        void onItemClick(VodBean gridItem);
    }

    /**
     * Can be called before or after binding, since the listener reads the field at tap time.
     */
    public void setGridCallback(GridItemClickCallback callback){
        this.gridCallback = callback;
    }


}
