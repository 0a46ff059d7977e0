/*
 * Shows a share sheet for one video: the cover from pic, and a text made of the name in 《》
 * followed by the app share text from the home config. Copy puts that text on the clipboard, and
 * send passes it to ShareUtils.share. Every button, cancel included, closes the popup.
 */
package cc.yf.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.util.GlideImageLoader2;
import cc.yf.util.ShareUtils;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * Shares a video: its cover and name with the app's share text, copied or sent through the
 * system share sheet.
 */
public class ShareBottomPopup extends BottomPopupView {
    private final String name;
    private final String pic;

    public ShareBottomPopup(@NonNull Context context, String name, String pic) {
        super(context);
        this.name = name;
        this.pic = pic;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_bottom;
    }

    @Override
    protected void onCreate() {
        // The text is built once, when the popup is created, e.g. name "X" gives "《X》" followed by
        // the share text. Both the copy and send buttons use this same string.
        String text = "《" + name + "》" + App.getAppHomeConfig().getConfig().getApp_share_text();
        ((TextView) findViewById(R.id.tv_share_text)).setText(text);
        GlideImageLoader2.loadVodImage(getContext(), pic, (ImageView) findViewById(R.id.iv_share_pic));
        findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // 分享 is only the clip's label; what is pasted is the text.
            clipboard.setPrimaryClip(ClipData.newPlainText("分享", text));
            BaseApplication.showToast("已复制");
            dismiss();
        });
        findViewById(R.id.tv_share_send).setOnClickListener(v -> {
            ShareUtils.share(text, getContext());
            dismiss();
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }
}
