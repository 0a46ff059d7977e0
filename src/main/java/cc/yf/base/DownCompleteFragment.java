/*
 * Lists the downloads VideoDownloadManager reports as complete, building the list once on the
 * first initData call from the views that initView inflates. Tapping a row opens its file in
 * FullScreenActivity with the task title. A long press asks for confirmation, then removes the
 * row, deletes the task through the manager and posts a MessageEvent with code 6001 and no
 * payload. completedTasks is the list handed to the adapter, and both click handlers read it by
 * position.
 */
package cc.yf.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.DownCompleteAdapter;
import cc.yf.bean.MessageEvent;
import cc.yf.ui.FullScreenActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class DownCompleteFragment extends BasePage {

    /**
     * Guards initData so the list is filled and the listeners attached once; without it every call
     * would addAll the complete list again and duplicate each row.
     */
    private boolean dataInitialized;
    private DownCompleteAdapter adapter;

    public DownCompleteFragment(Context context) {
        super(context);
    }

    RecyclerView recyclerView;
    private View emptyView;

    private List<VideoTaskItem> completedTasks = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        if (!dataInitialized) {
            List<VideoTaskItem> videoCompleteList = VideoDownloadManager.getInstance().getVideoCompleteList();
            if (videoCompleteList != null) {
                completedTasks.addAll(videoCompleteList);
            }
            // The empty view is shown here only from the size at load time, including when the
            // manager returned null and nothing was added.
            if (completedTasks.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter = new DownCompleteAdapter(completedTasks);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes completedTasks directly, so the adapter must be showing
                    // that same list in the same order.
                    VideoTaskItem videoTaskItem = completedTasks.get(position);
                    FullScreenActivity.start(context, videoTaskItem.getFilePath(), videoTaskItem.getTitle());
                }
            });
            adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoTaskItem videoTaskItem = completedTasks.get(position);
                    XPopup.Builder messageBuilder = new XPopup.Builder(context);
                    messageBuilder.isDestroyOnDismiss(true);
                    messageBuilder.asConfirm("删除", "确认删除 " + videoTaskItem.getTitle() + " 吗?", "取消", "删除", new OnConfirmListener() {
                        // Runs only after the user confirms, using the position captured when the
                        // long press happened.
                        @Override
                        public void onConfirm() {
                            adapter.remove(position);
                            VideoDownloadManager.getInstance().deleteVideoTask(videoTaskItem, true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(6001, null));

                        }
                    }, null, false).show();
                    return true;
                }
            });

            adapter.notifyDataSetChanged();
            dataInitialized = true;
        }
    }

    @Override
    public View initView() {
        View inflate = View.inflate(context, R.layout.page_down, null);
        recyclerView = inflate.findViewById(R.id.rv_down);
        emptyView = inflate.findViewById(R.id.tv_no_data);
        return inflate;
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
    }
}
