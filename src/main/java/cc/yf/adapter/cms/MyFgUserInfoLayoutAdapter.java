/*
 * Provides a single-item vlayout section that inflates the home_custom_adv layout and puts no data
 * into it. The row therefore shows the layout exactly as it is defined in its resource file.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.CustomAdvert;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class MyFgUserInfoLayoutAdapter extends DelegateAdapter.Adapter {

    /**
     * Always one row, whatever the caller passes in.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private CustomAdvert advert;
    private int type;

    /**
     * Only the context and layout helper are taken; the row's content comes entirely from the
     * layout.
     */
    public MyFgUserInfoLayoutAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBanner((AdvPlaceholderViewHolder) holder);
    }

    /**
     * Binding sets nothing on the holder, so every bind leaves the row as it was inflated.
     */
    private void bindBanner(AdvPlaceholderViewHolder holder) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same layout as the default custom advert row. With no bind step, its image
        // stays as defined in the layout.
        return new AdvPlaceholderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_custom_adv, parent, false));
    }



    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    static class AdvPlaceholderViewHolder extends RecyclerView.ViewHolder {

        public AdvPlaceholderViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_adv_custom);
            ImageView image = (ImageView) itemView.findViewById(R.id.iv_adv_image);
        }
    }
}
