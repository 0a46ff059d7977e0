/*
 * Daily VIP check-in dialog whose state is a "yyyy-MM-dd" date stored through SpUtils under
 * "checkin_vip_date". onCreate inflates the layout, and bindViews fills the subtitle from App's
 * home config and shows the button either disabled or wired to the listener. A click only calls
 * CheckinListener; the dialog never saves the date itself, so the caller has to call markCheckedIn
 * to save it, disable the button and post MessageEvent 8116. markCheckedIn relies on
 * checkinButton, which is set only once onCreate has run.
 */
package cc.yf.checkin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.bean.MessageEvent;
import cc.yf.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日VIP签到弹窗。
 * 展示副标题和立即签到按钮，点击签到按钮后触发签到回调。
 */
public class VipCheckinDialog extends Dialog {

    public interface CheckinListener {
        void onCheckin();
    }

    private CheckinListener listener;
    /**
     * Used only in the button label, not in the subtitle.
     */
    private int rewardHours = 2;
    /**
     * Null until bindViews runs from onCreate.
     */
    TextView checkinButton;

    public VipCheckinDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; the listener is read at click time, so it can be set after the
     * dialog is shown.
     */
    public VipCheckinDialog setListener(CheckinListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Read in bindViews, so a value set after the dialog's first onCreate doesn't change the
     * label.
     */
    public VipCheckinDialog setRewardHours(int hours) {
        this.rewardHours = hours;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_checkin_vip);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show without the default
            // frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        bindViews();
    }

    private void bindViews() {
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        checkinButton = findViewById(R.id.btn_checkin);

        // Example: duration 3 with unit "hour" gives "观看激励广告，立即解锁 3小时 会员体验"; any other unit, null
        // included, becomes 天.
        String timeUnit = App.getAppHomeConfig().getConfig().getReward_ad_vip_unit();

        StringBuffer sb = new StringBuffer();
        sb.append("观看激励广告，立即解锁 ");
        sb.append(App.getAppHomeConfig().getConfig().getReward_ad_vip_duration());
        if("hour".equals(timeUnit)){
            sb.append("小时");
            timeUnit = "小时";
        }else{
            sb.append("天");
            timeUnit = "天";
        }
        sb.append(" 会员体验");

        tvSubtitle.setText(sb.toString());

        ivClose.setOnClickListener(this::onCloseClick);

        // timeUnit now holds the Chinese unit, so this sets the same text as the StringBuffer
        // above.
        tvSubtitle.setText("观看激励广告，立即解锁 " +  App.getAppHomeConfig().getConfig().getReward_ad_vip_duration() + timeUnit + " 会员体验");
        // In the checked-in branch the button is disabled and gets no click listener.
        if (isCheckedInToday()) {
            checkinButton.setText("今日已签到");
            checkinButton.setBackgroundResource(R.drawable.shape_checkin_btn_disabled);
            checkinButton.setTextColor(Color.parseColor("#999999"));
            checkinButton.setEnabled(false);
        } else {
            // Example: rewardHours 2 gives "立即签到领2小时".
            checkinButton.setText("立即签到领" + rewardHours + "小时");
            checkinButton.setOnClickListener(this::onCheckinClick);
        }
    }

    private static String todayDate() {
        // The date follows the device's default locale and time zone, so "today" rolls over at
        // local midnight.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return fmt.format(new Date());
    }

    public static boolean isCheckedInToday() {
        // A missing key gives "", which never equals a formatted date, so the result is false.
        String saved = SpUtils.getString("checkin_vip_date", "");
        return todayDate().equals(saved);
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onCheckinClick(View view) {
        // With no listener set, a click does nothing.
        if (listener != null) {
            listener.onCheckin();
        }
    }

    public void markCheckedIn() {
        saveCheckinDate();
        checkinButton.setText("今日已签到");
        checkinButton.setBackgroundResource(R.drawable.shape_checkin_btn_disabled);
        checkinButton.setTextColor(Color.parseColor("#999999"));
        checkinButton.setEnabled(false);

        // Posted after the date is saved, so a subscriber calling isCheckedInToday gets true.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(8116, null));
    }

    private void saveCheckinDate() {
        // Overwrites the previous date; only the latest check-in day is kept.
        SpUtils.putString("checkin_vip_date", todayDate());
    }
}
