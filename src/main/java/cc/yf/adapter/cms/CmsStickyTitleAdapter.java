/*
 * Renders a single section header for a HomeBean, with its vod_type_name as the title and a
 * visible "more" link. A tap on the link passes that same HomeBean to the TitleCallback set
 * through setMoreCallback. The callback is read at tap time, and a tap does nothing while none is
 * set.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.HomeBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CmsStickyTitleAdapter extends DelegateAdapter.Adapter<CmsStickyTitleAdapter.TitleViewHolder> {

    /**
     * One row per adapter; the caller's LayoutHelper decides where it goes.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private HomeBean homeVO;
    private TitleCallback moreCallback;
    /**
     * Returned for every position, so every holder this adapter creates shares one view type.
     */
    private final static int VIEW_TYPE_STICKY_TITLE = 0x2001;

    public CmsStickyTitleAdapter(Context context, LayoutHelper layoutHelper, HomeBean homeVO){
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeVO = homeVO;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recommend,parent,false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // Made visible on every bind so a reused holder always shows the link.
        holder.moreView.setVisibility(View.VISIBLE);
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(moreCallback!=null){
                    moreCallback.onMoreClick(homeVO);
                }
            }
        });
        holder.titleView.setText(homeVO.getVod_type_name());
    }

    /**
     * The value is the same for any position because the adapter produces only one kind of row.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_STICKY_TITLE;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {


        private ImageView iconView;
        private TextView titleView;
        private TextView moreView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.valyout_sticky_title);
            iconView = itemView.findViewById(R.id.valyout_sticky_pic);
            moreView = itemView.findViewById(R.id.tv_more);
        }
    }

    public void setMoreCallback(TitleCallback callback) {
        this.moreCallback = callback;
    }

    /**
     * Receives the HomeBean this header was built from.
     */
    public interface TitleCallback{
        void onMoreClick(HomeBean item);
    }
}
