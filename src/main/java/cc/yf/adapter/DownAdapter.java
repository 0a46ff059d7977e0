/*
 * Shows download tasks as rows with a cover, title, state line, progress bar and detail text.
 * convert wires a delete button that removes the task through VideoDownloadManager and then asks
 * it to refetch the task list, and fills the texts through setStateText and setDownloadInfoText,
 * both keyed on the task's state code. notifyChanged lets the host swap in a fresh task for one
 * row, matched by URL, and redraw only that row.
 */
package cc.yf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.down.DownloadInfosCallback;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.VideoStorageUtils;
import com.lordavo.robot.core.ui.dialog.LoadingDialogHelper;

import java.util.List;

public class DownAdapter extends BaseQuickAdapter<VideoTaskItem, BaseViewHolder> {
    private DownloadInfosCallback mInfosCallback;

    public DownAdapter(@Nullable List<VideoTaskItem> data) {
        super(R.layout.item_video_down_info, data);
        mInfosCallback = new DownloadInfosCallback() {
            @Override
            public void onDownloadInfosFetched() {
            }
        };
    }

    private void dele(VideoTaskItem item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, VideoTaskItem item) {

        ImageView im_pic = helper.getView(R.id.im_pic);
        LinearProgressIndicator linear_determinate = helper.getView(R.id.linear_determinate);

        GlideImageLoader2.loadVodImage(mContext, item.getCoverUrl(), im_pic);

        helper.setText(R.id.tv_remake, item.getTitle());
        // The bar's range is 0 to 100, matching the whole-number percent that setDownloadInfoText
        // writes into it.
        linear_determinate.setMax(100);
        TextView tv_jd1 = helper.getView(R.id.tv_jd1);
        TextView tv_jd = helper.getView(R.id.tv_jd);
        TextView tv_del = helper.getView(R.id.tv_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog opens at once while the delete is posted to the view's queue,
                // so the dialog can appear before the delete work runs on the UI thread.
                LoadingDialogHelper.show(mContext);
                tv_del.post(new Runnable() {
                    @Override
                    public void run() {
                        VideoDownloadManager.getInstance().deleteVideoTask(item, true);
                        VideoDownloadManager.getInstance().fetchDownloadItems(mInfosCallback);
                    }
                });

            }
        });


        setStateText(tv_jd1, item, linear_determinate);
        setDownloadInfoText(tv_jd, item, linear_determinate, helper);

    }


    private void setStateText(TextView textState, VideoTaskItem taskItem, LinearProgressIndicator linear_determinate) {


        // Codes not listed, 0 for example, fall to the default and read as not downloaded; -1 and
        // 1 share the waiting text, and 2 and 3 share the downloading text.
        int taskState = taskItem.getTaskState();

        // Raw task state codes, including the app's own parse states (-10, -11, -12)
        switch (taskState) {
            case 6:
                textState.setText("下载错误");
                break;
            case -1:
            case 1:
                textState.setText("等待中");
                break;
            case -10:
                textState.setText("未解析");
                break;
            case -11:
                textState.setText("开始解析");
                break;
            case -12:
                textState.setText("解析成功-开始下载");
                break;
            case 7:
                // Only paused (7) and done (5) append the downloaded size string; the other states
                // show the label alone.
                textState.setText("下载暂停" + ", 已下载=" + (taskItem.getDownloadSizeString()));
                break;
            case 5:
                textState.setText("下载完成" + ", 总大小=" + (taskItem.getDownloadSizeString()));
                break;
            case 2:
            case 3:
                textState.setText("下载中...");
                break;
            default:
                textState.setText("未下载");
                break;
        }
    }

    private void setDownloadInfoText(TextView textInfo, VideoTaskItem taskItem, LinearProgressIndicator linear_determinate, BaseViewHolder helper) {
        TextView tv_jd_3 = helper.getView(R.id.tv_jd_3);
        // State 3 also shows speed and sizes. Every other state sets the bar and texts from the
        // task's own progress, so a recycled row never keeps the values it showed before.
        switch (taskItem.getTaskState()) {
            case 3:
                // The percent is cast to int, so 42.9 sets the bar to 42, while tv_jd_3 shows the
                // manager's own percent string.
                linear_determinate.setProgress((int) (taskItem.getPercent()));
                tv_jd_3.setText(taskItem.getPercentString());
                // The total size is formatted with VideoStorageUtils.getSizeStr, while speed and
                // downloaded size use the task's ready-made strings.
                textInfo.setText(" 速度:" + taskItem.getSpeedString()
                        + "\n 已下载:" + taskItem.getDownloadSizeString()
                        + " \n 文件大小：" + VideoStorageUtils.getSizeStr(taskItem.getTotalSize()));
                break;
            case 7:
                linear_determinate.setProgress((int) (taskItem.getPercent()));
                tv_jd_3.setText(taskItem.getPercentString());
                textInfo.setText("进度:" + taskItem.getPercentString());
                break;
            case 5:
            default:
                linear_determinate.setProgress((int) (taskItem.getPercent()));
                tv_jd_3.setText(taskItem.getPercentString());
                textInfo.setText("进度:" + taskItem.getPercentString());
                break;
        }
    }

    /**
     * mList should be the list this adapter shows, since the index found is passed to
     * notifyItemChanged; only the first row with the same URL is replaced, and a task with no URL
     * or no match changes nothing.
     */
    public void notifyChanged(List<VideoTaskItem> mList, VideoTaskItem taskItem) {
        if (taskItem == null) {
            return;
        }
        if (taskItem.getUrl() == null) {
            return;
        }
        String murl = taskItem.getUrl();
        for (int i = 0; i < mList.size(); i++) {
            VideoTaskItem item = mList.get(i);
            // Null entries are skipped rather than compared, so a gap in the list does not stop
            // the search.
            if (item == null) {
                continue;
            }
            if (murl.equals(item.getUrl())) {
                mList.set(i, taskItem);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
