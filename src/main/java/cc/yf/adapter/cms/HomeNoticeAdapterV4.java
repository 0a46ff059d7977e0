/*
 * Shows a list of NotificationList entries in one scrolling NoticeTextSwitcher, inside a
 * single-item vlayout section. Binding hands the whole list to the switcher and applies the first
 * entry's interval when it is positive. It then starts scrolling and routes item taps to the
 * NoticeClickListener registered through setOnNoticeClickListener. A null or empty list hides the
 * container instead.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.NotificationList;
import cc.yf.widget.NoticeTextSwitcher;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class HomeNoticeAdapterV4 extends DelegateAdapter.Adapter {

    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<NotificationList> notificationLists;
    private NoticeClickListener onNoticeClickListener;

    public HomeNoticeAdapterV4(Context context, LayoutHelper layoutHelper, List<NotificationList> notificationLists) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        this.notificationLists=notificationLists;
    }

    /**
     * Forwards a tap from the switcher to the listener. The position is not passed on, and the tap
     * is ignored if no listener has been set.
     */
    private void dispatchNoticeClick(NotificationList bean, int position) {
        if (onNoticeClickListener != null) {
            onNoticeClickListener.onNoticeClick(bean);
        }
    }

    /**
     * Receives the NotificationList entry tapped in the switcher.
     */
    public interface NoticeClickListener {
        void onNoticeClick(NotificationList bean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindNotice((NoticeSwitcherViewHolder) holder);
    }

    private void bindNotice(NoticeSwitcherViewHolder holder) {
        if (notificationLists != null && notificationLists.size() > 0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.switcher.setDatas(notificationLists);
            // the first notice's interval applies to the whole switcher
            Long interval_time = notificationLists.get(0).getInterval_time();
            // A null or non-positive interval means setIntervalTime is not called. For example, if
            // the first entry's interval is 0, intervals set on later entries are not used.
            if (interval_time != null && interval_time > 0) {
                holder.switcher.setIntervalTime(interval_time);
            }
            // Called on every bind, after the data and any interval have been set.
            holder.switcher.startScroll();
            holder.switcher.setOnItemClickListener((bean, position) -> dispatchNoticeClick(bean, position));
        } else {
            holder.layout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeSwitcherViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_notice_v4, parent, false));
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    static class NoticeSwitcherViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private NoticeTextSwitcher switcher;

        public NoticeSwitcherViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_notice);
            switcher = (NoticeTextSwitcher) itemView.findViewById(R.id.notice_switcher);

        }
    }

    /**
     * Can be called before or after binding, because dispatchNoticeClick reads the field when the
     * tap happens.
     */
    public void setOnNoticeClickListener(NoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }
}
