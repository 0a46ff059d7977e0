package cc.yf.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsGridLayoutAdapterV4;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.CategoryLabel;
import cc.yf.bean.qiji.http.config.LabelList;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The whole list of one home V4 section ("更多" on its title): the extras title, type_id and
 * label_id name the category and the label in the home config, whose videos are shown in a grid.
 */
public class VodInfoAcV4 extends BaseActivity {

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
        List<VodBean> vods = findVods(getIntent().getStringExtra("type_id"), getIntent().getStringExtra("label_id"));
        RecyclerView rv = findViewById(R.id.rv);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        GridLayoutHelper gridHelper = new GridLayoutHelper(3);
        gridHelper.setAutoExpand(false);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        gridHelper.setVGap(gap);
        gridHelper.setHGap(gap);
        gridHelper.setMargin(gap, gap, gap, gap);
        CmsGridLayoutAdapterV4 gridAdapter = new CmsGridLayoutAdapterV4(this, gridHelper, vods, vods.size());
        gridAdapter.setGridCallback(vod -> {
            Integer type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
            if (type_id != null && type_id != -1 && type_id.equals(vod.getType_id())) {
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

    /** The videos of the label label_id in the category type_id, or none. */
    private static List<VodBean> findVods(String typeId, String labelId) {
        if (App.getAppHomeConfig() == null || App.getAppHomeConfig().getCategory_labels() == null) {
            return Collections.emptyList();
        }
        for (CategoryLabel category : App.getAppHomeConfig().getCategory_labels()) {
            if (!String.valueOf(category.getType_id()).equals(typeId) || category.getLabel_list() == null) {
                continue;
            }
            for (LabelList label : category.getLabel_list()) {
                if (String.valueOf(label.getLabel_id()).equals(labelId) && label.getVod_list() != null) {
                    return label.getVod_list();
                }
            }
        }
        return Collections.emptyList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
