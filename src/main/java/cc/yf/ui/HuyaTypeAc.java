/*
 * Loads a list of game categories by fetching an HTML page, parsing it with Jsoup, and showing the
 * entries in a four-column grid. A pull-to-refresh gesture, and also the automatic refresh started
 * in initData, call onRefresh, which calls getHuyaType. The network callback rebuilds titleData in
 * place and tells the adapter to redraw. titleData is the same list object the adapter was built
 * on, so the adapter must exist before the first refresh completes. Tapping a grid cell reads the
 * entry at that position from titleData and opens HuYaTypeInfoAc, passing its id and title as
 * extras.
 */
package cc.yf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.adapter.HuyaTypeAdapter;
import cc.yf.app.BaseActivity;
import cc.yf.app.BaseApplication;
import cc.yf.bean.HuyaTypeBean;
import cc.yf.bean.MessageEvent;
import cc.yf.util.SpaceDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class HuyaTypeAc extends BaseActivity implements OnRefreshListener, View.OnClickListener {

    @BindView(R.id.info_list)
    RecyclerView infoList;
    @BindView(R.id.info_smartrefresh)
    SmartRefreshLayout infoSmartrefresh;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Built once in initData over titleData; getHuyaType only notifies it and never replaces it.
     */
    HuyaTypeAdapter huyaTypeAdapter;
    /**
     * Shared by reference with the adapter and with the click handler, so it is cleared and
     * refilled rather than reassigned.
     */
    List<HuyaTypeBean> titleData = new ArrayList<>();

    /**
     * Issues a GET with an empty parameter map. On success it rebuilds titleData from the markup.
     * On failure it shows a toast and ends the refresh as failed, so the refresh indicator stops
     * either way.
     */
    private void getHuyaType() {
        RestClient.create()
                .url("https://www.huya.com/g")
                .params(new HashMap<>())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Clearing first makes every refresh replace the list instead of appending
                        // a second copy of the same categories.
                        titleData.clear();
                        // Each <li> of the game list holds the game id, cover image and name
                        for (Element element : Jsoup.parse(response).getElementById("js-game-list").select("li")) {
                            // Jsoup's Elements.attr returns an empty string when no matched
                            // element has the attribute, so a malformed entry yields a bean with
                            // an empty id rather than throwing.
                            String id = element.select("a").attr("data-gid");
                            String img = element.select("img").attr("src");
                            String title = element.select("p").text();
                            titleData.add(new HuyaTypeBean(id, title, img));
                        }
                        // A full data-set change is reported because the whole list was rebuilt.
                        huyaTypeAdapter.notifyDataSetChanged();
                        // The true flag marks this refresh as successful; the failure path passes
                        // false.
                        infoSmartrefresh.finishRefresh(true);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        BaseApplication.showToast("加载失败..");
                        infoSmartrefresh.finishRefresh(false);
                    }
                })
                .build()
                .get();
    }

    @Override
    protected void initSubViews() {
        // Uses the bound toolbar as the action bar and shows its up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void initData() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.toolbar);
        immersionBar.keyboardEnable(true);
        immersionBar.init();
        // Created before autoRefresh below, so the success callback never sees a null adapter.
        huyaTypeAdapter = new HuyaTypeAdapter(titleData);
        infoSmartrefresh.setOnRefreshListener(this);
        // The grid uses four columns, and SpaceDecoration receives the same 4 as its first
        // argument.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        infoList.addItemDecoration(new SpaceDecoration(4, 10, false));
        infoList.setLayoutManager(layoutManager);
        infoList.setNestedScrollingEnabled(false);
        infoList.setAdapter(huyaTypeAdapter);

        // Starts the first load through the same onRefresh path a manual pull uses, so the initial
        // fetch and later reloads share one code path.
        infoSmartrefresh.autoRefresh();
        huyaTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HuyaTypeAc.this, HuYaTypeInfoAc.class);
                Bundle bundle = new Bundle();
                // position indexes titleData directly; this holds only because the adapter
                // displays that same list.
                bundle.putString("id", titleData.get(position).id);
                bundle.putString("title", titleData.get(position).title);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void getActivityMsgEvent(MessageEvent event) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected int intView() {
        // Layout resource that the base class inflates for this screen.
        return R.layout.ac_huya_type;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each refresh, whether manual or started by autoRefresh, fetches the page again.
        getHuyaType();
    }
}
