/*
 * Renders three VodBean entries as one vlayout item from layout_one_plus_two: a large card with
 * remarks and two small cards. getItemCount is fixed at one, so onBindViewHolder fills every card
 * in a single pass from list indices 0, 1 and 2 and ignores further entries. Each card's click
 * goes through its own dispatch method to the TwoItemClickCallback set with
 * setOnItemClickCallback. The generic holder type lets the binder use TwoLayoutHolder fields
 * without a cast.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class CmsOnePlusTwoAdapterV4 extends DelegateAdapter.Adapter<CmsOnePlusTwoAdapterV4.TwoLayoutHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * The list is kept by reference, and binding needs at least three entries in it.
     */
    private List<VodBean> mItemBeanList;
    private TwoItemClickCallback mCallback;

    // 接口定义
    public interface TwoItemClickCallback {
        void onItemClick(VodBean item);
    }

    // 构造函数
    public CmsOnePlusTwoAdapterV4(Context context,
                                   LayoutHelper layoutHelper,
                                   List<VodBean> dataList) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = dataList;
    }

    // 设置回调
    public void setOnItemClickCallback(TwoItemClickCallback callback) {
        this.mCallback = callback;
    }

    // 创建布局管理器
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The whole one-plus-two group counts as one adapter item, whatever the list size.
        return 1;
    }

    @Override
    public TwoLayoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_one_plus_two, parent, false);
        return new TwoLayoutHolder(view);
    }

    @Override
    public void onBindViewHolder(TwoLayoutHolder holder, int position) {
        // 检查数据源是否足够
        if (mItemBeanList == null || mItemBeanList.size() < 3) return;

        // 绑定大图卡片
        VodBean largeItem = mItemBeanList.get(0);
        // Only the large card gets remarks, while the small cards show cover and name.
        GlideImageLoader2.loadVodImage(mContext,
                largeItem.getVodPic(),
                holder.largePic);
        holder.largeName.setText(largeItem.getVodName());
        // Remarks visibility is written in both branches so a reused holder does not keep a
        // previous state.
        if (largeItem.getVodRemarks() != null && !largeItem.getVodRemarks().isEmpty()) {
            holder.largeRemarks.setText(largeItem.getVodRemarks());
            holder.largeRemarks.setVisibility(View.VISIBLE);
        } else {
            holder.largeRemarks.setVisibility(View.GONE);
        }
        // Each listener captures the bean bound now and is replaced on the next bind, so a click
        // reports the entry currently at that index.
        holder.largeCard.setOnClickListener(v -> {
            if (mCallback != null) {
                dispatchLargeClick(largeItem, v);
            }
        });

        // 绑定小图卡片1
        VodBean small1 = mItemBeanList.get(1);
        GlideImageLoader2.loadVodImage(mContext,
                small1.getVodPic(),
                holder.smallPic1);
        holder.smallName1.setText(small1.getVodName());
        holder.smallCard1.setOnClickListener(v -> {
            if (mCallback != null) dispatchSmall1Click(small1, v);
        });

        // 绑定小图卡片2
        VodBean small2 = mItemBeanList.get(2);
        GlideImageLoader2.loadVodImage(mContext,
                small2.getVodPic(),
                holder.smallPic2);
        holder.smallName2.setText(small2.getVodName());
        holder.smallCard2.setOnClickListener(v -> {
            if (mCallback != null) dispatchSmall2Click(small2, v);
        });
    }


    /**
     * All three dispatch methods forward only the bean to the same callback method, so the
     * receiver tells the cards apart by the bean alone.
     */
    private void dispatchLargeClick(VodBean bean, View view) {
        // 双重检查防止NPE
        if (mCallback != null) {
            mCallback.onItemClick(bean);
        }
    }

    private void dispatchSmall1Click(VodBean bean, View view) {
        if (mCallback != null) {
            mCallback.onItemClick(bean);
        }
    }

    private void dispatchSmall2Click(VodBean bean, View view) {
        if (mCallback != null) {
            mCallback.onItemClick(bean);
        }
    }

    // ViewHolder 内部类
    static class TwoLayoutHolder extends RecyclerView.ViewHolder {
        /**
         * The three CardViews are the click targets, and the images and texts inside them are only
         * filled in.
         */
        CardView largeCard;
        CardView smallCard1;
        CardView smallCard2;
        ImageView largePic;
        ImageView smallPic1;
        ImageView smallPic2;
        TextView largeRemarks;
        TextView largeName;
        TextView smallName1;
        TextView smallName2;

        /**
         * Finds each card, image and text view once per inflated layout, and findViewById leaves a
         * field null if its id is absent from layout_one_plus_two.
         */
        public TwoLayoutHolder(View itemView) {
            super(itemView);
            largeCard = itemView.findViewById(R.id.card_large);
            smallCard1 = itemView.findViewById(R.id.card_small1);
            smallCard2 = itemView.findViewById(R.id.card_small2);
            largePic = itemView.findViewById(R.id.iv_large);
            smallPic1 = itemView.findViewById(R.id.iv_small1);
            smallPic2 = itemView.findViewById(R.id.iv_small2);
            largeName = itemView.findViewById(R.id.tv_large_name);
            largeRemarks = itemView.findViewById(R.id.tv_large_remarks);
            smallName1 = itemView.findViewById(R.id.tv_small1_name);
            smallName2 = itemView.findViewById(R.id.tv_small2_name);
        }
    }

}
