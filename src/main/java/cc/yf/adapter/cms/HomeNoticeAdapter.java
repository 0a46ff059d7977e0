/*
 * Shows one text notice as a single-item vlayout section built from item_home_notice. The notice
 * string is fixed at construction. Binding puts the string in the text view and shows its
 * container, or hides the container when the string is null or empty.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class HomeNoticeAdapter extends DelegateAdapter.Adapter {

    /**
     * One row always exists, even with no notice; an empty notice hides the row's contents instead
     * of removing the row.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Read on every bind, so a change would only show after the row is bound again.
     */
    private String mNoticeContent;

    public HomeNoticeAdapter(Context context, LayoutHelper layoutHelper, String noticeContent) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        this.mNoticeContent = noticeContent;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindNotice((NoticeTextViewHolder) holder);
    }

    private void bindNotice(NoticeTextViewHolder holder) {
        if (mNoticeContent != null && mNoticeContent.length() != 0) {
            holder.text.setText(mNoticeContent);
            holder.layout.setVisibility(View.VISIBLE);
        } else {
            holder.layout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeTextViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_notice, parent, false));
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Looks up the container and text views by id once for each inflated row, so binding does no
     * lookups.
     */
    static class NoticeTextViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView text;

        public NoticeTextViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_notice);
            text = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }
}
