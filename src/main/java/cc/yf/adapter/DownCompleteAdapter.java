/*
 * Shows finished downloads with cover, title and downloaded size, plus a button that saves the
 * video file through ShareUtils.saveVideo and reports the outcome in a toast while a loading
 * dialog covers the wait.
 */
package cc.yf.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.app.BaseApplication;
import cc.yf.util.GlideImageLoader2;
import cc.yf.util.ShareUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.VideoStorageUtils;
import com.lordavo.robot.core.ui.dialog.LoadingDialogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DownCompleteAdapter extends BaseQuickAdapter<VideoTaskItem, BaseViewHolder> {

    public DownCompleteAdapter(@Nullable List<VideoTaskItem> data) {
        super(R.layout.item_video_down_info_complete, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, VideoTaskItem item) {
        ImageView im_pic = helper.getView(R.id.im_pic);
        GlideImageLoader2.loadVodImage(mContext, item.getCoverUrl(), im_pic);
        helper.setText(R.id.tv_remake, item.getTitle());
        // The size comes from the task's downloaded byte count, formatted by getSizeStr.
        helper.setText(R.id.tv_file_size, "文件大小:" + VideoStorageUtils.getSizeStr(item.getDownloadSize()));
        helper.getView(R.id.tv_dwon_exo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The dialog opens before the save starts, and each of the three outcome paths
                    // below dismisses it before showing its toast.
                    LoadingDialogHelper.show(mContext);

                    // The save runs on the IO scheduler and its result arrives on the main thread,
                    // where the dialog and toast may be touched.
                    ShareUtils.saveVideo(item.getFilePath(), mContext, "").subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Uri>() {
                                @Override
                                public void accept(Uri uri) throws Exception {
                                    LoadingDialogHelper.dismiss();
                                    BaseApplication.showToast("保存成功");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LoadingDialogHelper.dismiss();
                                    BaseApplication.showToast("保存失败:" + throwable.getMessage());
                                }
                            });
                } catch (Exception exception) {

                    LoadingDialogHelper.dismiss();
                    BaseApplication.showToast("保存失败:"+exception.getMessage());
                }


            }
        });
    }
}
