/*
 * Shows the days of the week list already held in the home config as tags above the videos of the
 * chosen day. No request is made: the days are read once in initData and day 0 is selected at
 * once. Tapping a day calls selectDay, which moves the check and refills vods. Tapping a video
 * opens the player for it.
 */
package cc.yf.fragement;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsCompetitionAdapter;
import cc.yf.adapter.cms.ScheduleTagAdapter;
import cc.yf.app.App;
import cc.yf.base.BaseFragment;
import cc.yf.bean.cms.TypeTagBean;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.WeekList;

import cc.yf.ui.video.ui.PlayerActivityJava;

import java.util.ArrayList;
import java.util.List;

/**
 * The week tab: the days of the home config's week list as tags over the videos of the chosen
 * day, the first day at the start.
 */
public class WeekFg extends BaseFragment {
    private final List<TypeTagBean> days = new ArrayList<>();
    private final List<VodBean> vods = new ArrayList<>();
    /**
     * Never null after initData, so selectDay can always call size on it.
     */
    private List<WeekList> weekList;
    private ScheduleTagAdapter dayAdapter;
    private CmsCompetitionAdapter vodAdapter;
    private TextView tvNoData;

    @Override
    public int initView() {
        return R.layout.fg_tag_list;
    }

    @Override
    public void initData() {
        weekList = App.getAppHomeConfig().getWeek_list();
        // A config without a week list becomes an empty list, which gives no tags and the no-data
        // text.
        if (weekList == null) {
            weekList = new ArrayList<>();
        }
        // days is built from weekList in the same order, so a tag's position is also its index
        // into weekList.
        for (WeekList day : weekList) {
            days.add(new TypeTagBean(day.getWeek_name(), false));
        }
        RecyclerView rvDays = getView().findViewById(R.id.rv_tags);
        rvDays.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new ScheduleTagAdapter(days);
        dayAdapter.setOnItemClickListener((adapter, view, position) -> selectDay(position));
        rvDays.setAdapter(dayAdapter);
        RecyclerView recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        vodAdapter = new CmsCompetitionAdapter(vods);
        recyclerView.setAdapter(vodAdapter);
        // Reads vods at click time, so it always follows the day currently selected.
        vodAdapter.setOnItemClickListener((adapter, view, position) ->
                PlayerActivityJava.start(context, vods.get(position).getVod_id(), vods.get(position).getVod_name(), false));
        tvNoData = getView().findViewById(R.id.tv_no_data);
        // Runs synchronously because the data is already in the config; with no days, nothing is
        // checked and the list stays empty.
        selectDay(0);
    }

    /** Checks the day's tag and shows its videos; with no days, the no-data text. */
    private void selectDay(int position) {
        for (int i = 0; i < days.size(); i++) {
            days.get(i).ischecked = i == position;
        }
        dayAdapter.notifyDataSetChanged();
        vods.clear();
        // A day whose vod_list is null shows as empty; the size check covers an index past the
        // last day.
        if (position < weekList.size() && weekList.get(position).getVod_list() != null) {
            vods.addAll(weekList.get(position).getVod_list());
        }
        vodAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(vods.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
