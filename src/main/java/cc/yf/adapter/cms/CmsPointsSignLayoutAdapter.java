/*
 * Provides one vlayout row inflated from item_ponts_sign and placed by the LayoutHelper passed in.
 * On bind it calls bindHorizontalList once per adapter instance, guarded by isInit.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CmsPointsSignLayoutAdapter extends DelegateAdapter.Adapter {

    //上下文
    private Context mContext;
    //布局辅助类
    private LayoutHelper mLayoutHelper;
    //标签
    String TAG = "CmsPointsSignLayoutAdapter";
    //是否已初始化
    private boolean isInit;
    public CmsPointsSignLayoutAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }


    //返回布局辅助类
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    //返回item总数
    @Override
    public int getItemCount() {
        // The section is always a single row.
        return 1;
    }

    //viewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        return new SignListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ponts_sign, parent, false));
    }

    //绑定样式
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SignListHolder signListHolder = (SignListHolder) holder;
        // The flag lives on the adapter, not the holder, so only the first bind after construction
        // reaches bindHorizontalList. Later binds skip it, including binds onto a newly created
        // holder.
        if(!isInit){
            bindHorizontalList(signListHolder);
            //不再初始化
            isInit = true;
        }

    }

    private void bindHorizontalList(SignListHolder holder) {
    }


    static class SignListHolder extends RecyclerView.ViewHolder {
        public SignListHolder(View itemView) {
            super(itemView);
            RecyclerView rcv = itemView.findViewById(R.id.rv_video_source_url);
            RecyclerView videoSource = itemView.findViewById(R.id.rv_video_source);
            TextView value = itemView.findViewById(R.id.tv_expand);

        }
    }
}
