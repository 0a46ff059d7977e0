/*
 * Shows a titled notice with rich-text content, coloured from app_theme, plus an optional checkbox
 * whose state is stored in SpUtils under isNoticeChecked. onCreate binds the views, paints the
 * header and either hides the checkbox (type 1) or restores its saved state. setTitle, setContent
 * and setOnUpGredeCLick use views bound in onCreate, so they must be called after the dialog has
 * been created, for example after show(). The dialog cannot be cancelled by the back key or by
 * touching outside. Closing it is left to the click listener the caller attaches.
 */
package cc.yf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.yf.R;
import cc.yf.app.AppConstants;
import cc.yf.util.DeviceUtils;
import cc.yf.util.SpUtils;

import com.zzhoujay.richtext.RichTextConfig;

import java.util.LinkedHashSet;
import java.util.List;

public class NoticeDialog extends Dialog {


    /**
     * type 1 hides the checkbox and resets the stored flag. Any other value shows the checkbox.
     * The theme colour is resolved once, here.
     */
    public NoticeDialog(Context context, int type) {
        super(context, R.style.loadDialog);
        Log.i("NoticeDialog", "NoticeDialog");
        this.type = type;
        this.themeColor = ContextCompat.getColor(context, R.color.app_theme);
    }

    private TextView title;
    String TAG = "NoticeDialog";
    /**
     * checked tracks the current on-screen state and is written through to SpUtils on every
     * toggle. savedChecked keeps the value read in onCreate.
     */
    boolean checked = false;
    boolean savedChecked;
    private LinearLayout checkboxLayout;
    private ImageView checkboxImage;
    private TextView messageView;
    private TextView titleView;
    private int type;
    private int themeColor;

    private void initHeader() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // 设置顶部背景
        View headerBg = findViewById(R.id.view_header_bg);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(themeColor);

        // 设置圆角，只有顶部的两个角是圆角
        float[] radii = new float[8];
        // 16 dp in pixels. At density 2 this is 32 px. The radii array holds x/y pairs for
        // top-left, top-right, bottom-right and bottom-left.
        float radius = 16 * scale;
        radii[0] = radius; // 左上
        radii[1] = radius;
        radii[2] = radius; // 右上
        radii[3] = radius;
        radii[4] = 0;      // 右下
        radii[5] = 0;
        radii[6] = 0;      // 左下
        radii[7] = 0;
        bgDrawable.setCornerRadii(radii);
        headerBg.setBackground(bgDrawable);

        // 设置城市背景图的颜色
        ImageView cityImage = findViewById(R.id.iv_city);
        // Mixing with black at alpha 80 darkens the theme colour by 80/255 ≈ 0.314. A channel of
        // 200 becomes about 200 × 0.686 ≈ 137.
        cityImage.setColorFilter(blendColor(themeColor, Color.argb(80, 0, 0, 0)));

        // 设置按钮的背景
        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setColor(themeColor);
        titleDrawable.setCornerRadius(25 * scale);
        title.setBackground(titleDrawable);
    }

    /**
     * A weighted mix where color2's alpha sets the weight of color2. color1's alpha is ignored and
     * the result is always opaque.
     */
    private int blendColor(int color1, int color2) {
        float ratio = Color.alpha(color2) / 255f;
        int r = (int) (Color.red(color1) * (1 - ratio) + Color.red(color2) * ratio);
        int g = (int) (Color.green(color1) * (1 - ratio) + Color.green(color2) * ratio);
        int b = (int) (Color.blue(color1) * (1 - ratio) + Color.blue(color2) * ratio);
        return Color.rgb(r, g, b);
    }

    /**
     * Each tap flips the state, swaps the icon and persists the new value at once, so closing the
     * dialog needs no separate save step.
     */
    private void toggleChecked() {
        if (checked) {
            checkboxImage.setImageResource(R.drawable.icon_check_noselect);
            checked = false;
            SpUtils.putBoolean("isNoticeChecked", false);

        } else {
            checkboxImage.setImageTintList(ColorStateList.valueOf(themeColor));
            checkboxImage.setImageResource(R.drawable.icon_check_select);
            checked = true;
            SpUtils.putBoolean("isNoticeChecked", true);

        }
        Log.e("NoticeDialog", "----" + SpUtils.getBoolean("isNoticeChecked"));

    }

    public void setContent(String content) {
        String src = content;
        // Each distinct match that lacks "http" is replaced everywhere in content by fallbackUrl
        // followed by that match. The LinkedHashSet ensures a match that appears twice is prefixed
        // once, not twice.
        List<String> list = DeviceUtils.findMatches(src, "src=\"(.*?)\"");
        if (list != null && list.size() > 0) {
            for (String s : new LinkedHashSet<>(list)) {
                if (!s.contains("http")) {
                    content = content.replace(s, AppConstants.fallbackUrl + s);
                }
            }
        }
        // Renders the rewritten content into messageView, which is null until onCreate has run.
        RichTextConfig.RichTextConfigBuild builder = com.zzhoujay.richtext.RichText.from(content);
        builder.autoFix(true);
        builder.into(messageView);

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_notice);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_update_msg);
        title = (TextView) findViewById(R.id.tv_update);
        checkboxLayout = (LinearLayout) findViewById(R.id.ll_select_checkbox);
        FrameLayout headerLayout = findViewById(R.id.header_layout);
        initHeader();

        // Type 1 forces the stored flag to false on every creation, so the state read just below
        // starts unchecked.
        if (type == 1) {
            checkboxLayout.setVisibility(View.GONE);
            SpUtils.putBoolean("isNoticeChecked", false);
        } else {
            checkboxLayout.setVisibility(View.VISIBLE);
        }
        checkboxImage = (ImageView) findViewById(R.id.im_checkbox);
        Boolean data = SpUtils.getBoolean("isNoticeChecked");
        savedChecked = data;
        checked = savedChecked;
        Log.e("NoticeDialog", "TAG 1----" + savedChecked);
        if (checked) {
            checkboxImage.setImageTintList(ColorStateList.valueOf(themeColor));
            checkboxImage.setImageResource(R.drawable.icon_check_select);

        } else {
            checkboxImage.setImageResource(R.drawable.icon_check_noselect);

        }
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleChecked();
            }
        });
        // No built-in button dismisses the dialog, so the listener passed to setOnUpGredeCLick is
        // the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Log.i(TAG, "onCreate");
    }

    public void setOnUpGredeCLick(View.OnClickListener v) {
        // title is the tv_update button, not titleView. Calling this before onCreate fails,
        // because title is still null.
        title.setOnClickListener(v);
        Log.i(TAG, "setOnUpGredeCLick");
    }


}
