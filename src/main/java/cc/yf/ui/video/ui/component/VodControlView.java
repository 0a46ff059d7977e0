/*
 * Adds a title row, a speed grid, a next-episode button and a cast button to the library's
 * on-demand bar, using the layout named by getLayoutId. The bar registers itself on the default
 * EventBus when it is built and is also kept in PlayerActivityJava.myEventBusObjec. The speed grid
 * keeps exactly one entry selected and applies it through the inherited ControlWrapper. The top
 * row and the grid follow the bar's own show and hide.
 */
package cc.yf.ui.video.ui.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.adapter.cms.CmsSpeedAdapter;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.SpeedBean;
import cc.yf.ui.dialog.DevicesDialog;
import cc.yf.ui.video.ui.PlayerActivityJava;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The control bar of a video on demand: DKPlayer's bar (play, progress, full screen) with the
 * title on top, the speed choice, the next episode (event 9003) and the cast button, which opens
 * the device picker; once a device is connected (event 5000) the episode goes to it (event 9004).
 */
public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {
    private final TextView tvTitle;
    private final TextView tvSpeed;
    private final View tvNext;
    private final View topContainer;
    private final RecyclerView rvSpeed;

    public VodControlView(@NonNull Context context) {
        super(context);
        // The super constructor inflates the layout from getLayoutId, so these lookups find this
        // class's views.
        tvTitle = findViewById(R.id.tv_title);
        tvSpeed = findViewById(R.id.tv_speed);
        tvNext = findViewById(R.id.tv_next);
        topContainer = findViewById(R.id.top_container);
        rvSpeed = findViewById(R.id.rv_speed);
        tvNext.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(9003, null)));
        findViewById(R.id.tv_cast).setOnClickListener(v -> new DevicesDialog(getContext()).showDialog());

        List<SpeedBean> speeds = new ArrayList<>();
        for (String speed : new String[]{"2.0X", "1.5X", "1.25X", "1.00X", "0.75X", "0.5X"}) {
            // Only 1.00X starts selected.
            speeds.add(new SpeedBean(speed, speed.equals("1.00X")));
        }
        CmsSpeedAdapter speedAdapter = new CmsSpeedAdapter(speeds);
        // Three columns, so the six speeds fill two rows.
        rvSpeed.setLayoutManager(new GridLayoutManager(context, 3));
        rvSpeed.setAdapter(speedAdapter);
        // Toggles the grid between shown and gone.
        tvSpeed.setOnClickListener(v -> rvSpeed.setVisibility(rvSpeed.getVisibility() == VISIBLE ? GONE : VISIBLE));
        speedAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Every flag is cleared before the tapped one is set, so exactly one entry is
            // selected.
            for (SpeedBean bean : speeds) {
                bean.isSelected = false;
            }
            SpeedBean chosen = speeds.get(position);
            chosen.isSelected = true;
            adapter.notifyDataSetChanged();
            // Strips the X and parses the rest: "1.25X" becomes 1.25f.
            mControlWrapper.setSpeed(Float.parseFloat(chosen.speedName.replace("X", "")));
            tvSpeed.setText(chosen.speedName);
            rvSpeed.setVisibility(GONE);
        });
        // Registration is what lets onMessageEvent receive event 5000.
        EventBus.getDefault().register(this);
        PlayerActivityJava.myEventBusObjec.add(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vod_control_view;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The source now playing: the next-episode button shows while it has an episode after the
     * current one.
     */
    public void setPlayerInfo(StickyTitleAdapter.CmsDetailInfo.VodPlayList playerInfo) {
        // Example: with 10 urls, currentPosition 8 shows the button; at 9, the last, it is hidden.
        // Worked out only when this method is called.
        tvNext.setVisibility(playerInfo.currentPosition < playerInfo.getUrls().size() - 1 ? VISIBLE : GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        // The title row shows and hides together with the bar.
        topContainer.setVisibility(isVisible ? VISIBLE : GONE);
        if (!isVisible) {
            // Hiding the bar also closes the speed grid, so the grid doesn't come back open with
            // the bar.
            rvSpeed.setVisibility(GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Other event codes are ignored.
        if (event.message == 5000) {
            EventBus.getDefault().post(new MessageEvent(9004, true));
        }
    }
}
