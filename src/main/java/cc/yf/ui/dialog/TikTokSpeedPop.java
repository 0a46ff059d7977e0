/*
 * Shows a bottom popup with six playback speeds in a three-column grid. Tapping one marks it,
 * stores the value in a static field shared by every instance, and posts a MessageEvent with code
 * 9001 carrying the speed as a float. Because the speed is static, it outlives each popup, and
 * onShow re-marks the list from it each time the popup appears.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsSpeedAdapter;
import cc.yf.base.DensityUtil;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.SpeedBean;
import cc.yf.util.CmsSpacesItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TikTokSpeedPop extends BottomPopupView {
    private RecyclerView recyclerView;
    private List<SpeedBean> speedBeans;
    private CmsSpeedAdapter cmsSpeedAdapter;
    /**
     * Static, so the chosen speed carries over to the next popup instance; it starts at normal
     * speed.
     */
    private static float sCurrentSpeed = 1.0f;

    public TikTokSpeedPop(@NonNull Context context) {
        super(context);
    }

    public static float getCurrentSpeed() {
        return sCurrentSpeed;
    }

    public static void setCurrentSpeed(float speed) {
        TikTokSpeedPop.sCurrentSpeed = speed;
    }

    /**
     * Marks the bean whose label matches the speed, rebuilding the label the way the list spells
     * it.
     */
    private void updateSelectedSpeed(float speed) {
        if (speedBeans == null) return;
        // 1.0f needs the special "1.00X" label; other values use Float's text form, e.g. 1.5f
        // gives "1.5X" and 0.75f gives "0.75X".
        String speedStr = speed == 1.0f ? "1.00X" : (speed + "X");
        for (SpeedBean bean : speedBeans) {
            // A speed with no matching label leaves every bean unmarked.
            bean.isSelected = bean.speedName.equals(speedStr);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tik_speed;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv_speed);
        // The list is rebuilt in onCreate with 1.00X marked by default; onShow then replaces that
        // mark with the stored speed.
        speedBeans = new ArrayList<>();
        speedBeans.add(new SpeedBean("2.0X"));
        speedBeans.add(new SpeedBean("1.5X"));
        speedBeans.add(new SpeedBean("1.25X"));
        speedBeans.add(new SpeedBean("1.00X", true));
        speedBeans.add(new SpeedBean("0.75X"));
        speedBeans.add(new SpeedBean("0.5X"));

        cmsSpeedAdapter = new CmsSpeedAdapter(speedBeans, 1);
        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(getContext(), 3);
        // 8dp spacing between grid cells.
        recyclerView.addItemDecoration(new CmsSpacesItemDecoration(DensityUtil.dp2px(getContext(), 8)));
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView.setAdapter(cmsSpeedAdapter);

        cmsSpeedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                SpeedBean speedBean = (SpeedBean) baseQuickAdapter.getData().get(i);
                // Clears every mark so only the tapped speed stays selected.
                for (Object o : baseQuickAdapter.getData()) {
                    ((SpeedBean) o).isSelected = false;
                }
                speedBean.isSelected = true;
                baseQuickAdapter.notifyDataSetChanged();
                // Removes the X and parses the rest. Example: "1.25X" gives 1.25f.
                String speed = speedBean.speedName.replace("X", "");
                float speedValue = Float.valueOf(speed);
                sCurrentSpeed = speedValue;
                EventBus.getDefault().post(new MessageEvent(9001, speedValue));
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // 每次弹出时同步当前速度标记
        updateSelectedSpeed(sCurrentSpeed);
        if (cmsSpeedAdapter != null) {
            cmsSpeedAdapter.notifyDataSetChanged();
        }
    }


}
