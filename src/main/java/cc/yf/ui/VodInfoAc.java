/*
 * Lists videos in a three-column grid, built with vlayout's DelegateAdapter, under the title from
 * the "title" extra. The list comes from vods(): here that is the home config's recommend list,
 * and VodInfoAcV4 overrides it to pick one category label's videos. A tap opens the short-video
 * screen when the video's type is the configured system type, and the normal player otherwise.
 */
package cc.yf.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsGridLayoutAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.cms.VodBean;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole 热播剧 list of the old-UI home (its title's "更多"): the home config's recommend list
 * in a grid, under the extra title.
 */
public class VodInfoAc extends BaseActivity {

    @Override
    protected int intView() {
        return R.layout.ac_vod_info_v4;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        List<VodBean> vods = vods();
        RecyclerView rv = findViewById(R.id.rv);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        // With auto-expand off, a last row with fewer than three videos keeps the normal column
        // width instead of stretching.
        gridHelper.setAutoExpand(false);
        // Gaps and margins are 8 dp converted to pixels, e.g. 24 px at density 3.0; the cast drops
        // any fraction.
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        gridHelper.setVGap(gap);
        gridHelper.setHGap(gap);
        gridHelper.setMargin(gap, gap, gap, gap);
        CmsGridLayoutAdapter gridAdapter = new CmsGridLayoutAdapter(this, gridHelper, vods, vods.size());
        gridAdapter.setGridCallback(vod -> {
            // 抖音视频类型
            Integer system_type_id = App.getHomeConfig().getConfig().getSystem_type_id();
            // A null or -1 system type never matches, so every video then goes to the normal
            // player. On a match, the video id is passed to the short-video screen as a string.
            if (system_type_id != null && system_type_id != -1 && system_type_id.equals(vod.getType_id())) {
                TikTokActivity.start(this, vod.getVod_id() + "", 0);
            } else {
                PlayerActivityJava.start(this, vod.getVod_id(), vod.getVodName(), false);
            }
        });
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(gridAdapter);
        delegateAdapter.setAdapters(adapters);
        rv.setAdapter(delegateAdapter);
    }

    /** The videos the screen lists. */
    protected List<VodBean> vods() {
        List<VodBean> vods = App.getHomeConfig().getRecommend_list();
        // A missing recommend list gives an empty, non-null list, so the grid adapter and its size
        // argument always receive a list.
        return vods == null ? new ArrayList<>() : vods;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
