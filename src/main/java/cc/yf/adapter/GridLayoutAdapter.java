/*
 * Shows a vlayout grid section of video cards; the LayoutHelper passed in decides the grid shape,
 * and this adapter only supplies the cells. Each cell gets the cover through GlideImageLoader2,
 * the name and one remark, which remake extracts by parsing the video's JSON remark list with
 * Gson. getItemCount caps the section at viewCount, so a long list shows only its head.
 */
package cc.yf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.VideoRemake;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A grid section of the old home page: the first viewCount videos of a module (direction 1: a live
 * module, 0: videos).
 */
public class GridLayoutAdapter extends DelegateAdapter.Adapter<GridLayoutAdapter.GridViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VideoInfo> mItemBeanList;
    /**
     * Upper bound on the cells shown; getItemCount takes the smaller of this and the list size.
     */
    private int mCount;
    private int direction;

    public GridLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VideoInfo> data, int viewCount, int direction) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = data;
        mCount = viewCount;
        this.direction = direction;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses item_video_type_1, whatever the viewType.
        return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_type_1, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // position is below getItemCount, which never exceeds the list size, so get stays in
        // range.
        VideoInfo item = mItemBeanList.get(position);
        GlideImageLoader2.loadVodImage(mContext, item.getVPic(), holder.picture);
        holder.name.setText(item.getVName());
        holder.remark.setText(remake(item));
    }

    /** The first non-empty remark of the video's remark list (JSON), or "". */
    private static String remake(VideoInfo info) {
        // A null remark field yields "" without parsing.
        List<VideoRemake> remakes = info.getvRemake() == null ? null
                : new Gson().fromJson(info.getvRemake(), new TypeToken<List<VideoRemake>>() {}.getType());
        if (remakes != null) {
            for (VideoRemake remake : remakes) {
                // Skips null and empty remarks: a list whose first remark is empty and whose
                // second is "HD" gives "HD".
                if (remake.remake != null && remake.remake.length() != 0) {
                    return remake.remake;
                }
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // With viewCount 6, a list of 10 shows 6 cells and a list of 4 shows 4.
        return Math.min(mCount, mItemBeanList.size());
    }

    /**
     * Looks up the three views once per holder, so binds only set their content.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView picture;
        private TextView name;
        private TextView remark;

        GridViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.im_pic);
            name = itemView.findViewById(R.id.tv_name);
            remark = itemView.findViewById(R.id.tv_remake);
        }
    }
}
