/*
 * Static helpers that build a themed login prompt. showTipDialog inflates the tip layout into a
 * title-less dialog with a transparent, dimmed window. It paints the header and the confirm button
 * with gradients derived from app_theme through lighten and wires the two buttons; confirm opens
 * LoginAc. It then shows the dialog and scales its content in. showLoginTip calls it with fixed
 * welcome text.
 */
package cc.yf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.yf.R;
import cc.yf.ui.LoginAc;

public class DialogUtils {

    /**
     * Converts dp to pixels using the display density. For example, at density 3, 20 dp gives 60
     * px.
     */
    private static float dp(Context c, float dp) {
        return dp * c.getResources().getDisplayMetrics().density;
    }

    /**
     * Moves each channel towards 255 by the given ratio. For example, red 100 at ratio 0.2 gives
     * 100 + 155 × 0.2 = 131. The result is always opaque, because alpha is dropped.
     */
    private static int lighten(int color, float ratio) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = Math.min(255, (int) (r + (255 - r) * ratio));
        g = Math.min(255, (int) (g + (255 - g) * ratio));
        b = Math.min(255, (int) (b + (255 - b) * ratio));
        return Color.rgb(r, g, b);
    }
    public static void showLoginTip(Context context ){
        showTipDialog(context,"欢迎登录","登录后可收藏喜欢的视频，随时随地观看");
    }
    public static void showTipDialog(Context context, String content,String tip) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login_tip, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own rounded shapes show
            // around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = android.R.style.Animation_Dialog;
            window.setAttributes(lp);
            window.setDimAmount(0.5f);
        }

        // 获取主题色
        int baseColor = ContextCompat.getColor(context, R.color.app_theme);
        // mid and light are the theme colour moved 20% and 40% towards white. They are the later
        // stops of the gradients below.
        int mid = lighten(baseColor, 0.2f);
        int light = lighten(baseColor, 0.4f);

        // 设置标题背景的主题色渐变
        View headerBg = view.findViewById(R.id.header_bg);
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{baseColor, mid, light});
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left. Only the two top corners are rounded, to 20 dp.
        gd.setCornerRadii(new float[]{
                dp(context, 20), dp(context, 20),
                dp(context, 20), dp(context, 20),
                0, 0, 0, 0
        });
        headerBg.setBackground(gd);

        // 设置确定按钮的渐变背景
        View btnOk = view.findViewById(R.id.btn_confirm);
        GradientDrawable btnGd = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{baseColor, mid});
        btnGd.setCornerRadius(dp(context, 24));
        btnOk.setBackground(btnGd);

        TextView titleTextView = view.findViewById(R.id.tv_title);
        TextView messageTextView = view.findViewById(R.id.tv_message);

// 设置标题和内容
        titleTextView.setText(content);
        messageTextView.setText(tip);

// 取消按钮
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

// 确定按钮
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which is
            // not added here, so callers pass an Activity.
            Intent intent=new Intent(context, LoginAc.class);
            context.startActivity(intent);
        });

// 设置点击外部可以取消
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

// 添加缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        view.startAnimation(scaleAnimation);
    }

}
