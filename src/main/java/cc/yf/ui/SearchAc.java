/*
 * Runs a keyword search screen: two mirrored text boxes, one in the collapsing header and one in
 * the toolbar, feed a search that records the term in the stored history and starts a
 * pull-to-refresh. The refresh requests page 1 from the search endpoint, and load-more requests
 * the pages after it. While the box is empty, the history tags, hot-word tags and a tabbed rank
 * pager are shown instead of results. A response may demand a puzzle slider or an image-code
 * slider, after which the same request is sent again; a parameter error or a 404 triggers one
 * box-config reload and a retry. page_index is the shared state: onRefresh sets it to 1, each
 * successful page increments it, and every completion path reads it to choose between finishing
 * the refresh and finishing the load-more.
 */
package cc.yf.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cc.yf.R;
import cc.yf.advert.AdManager;
import cc.yf.adapter.cms.CmsNewVideoAdapterNewOther;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.app.BaseApplication;
import cc.yf.base.BasePage;
import cc.yf.base.RankListPage;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.SearchTag;
import cc.yf.bean.cms.BoxBean;
import cc.yf.bean.cms.CmsSearchListBean;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.TypeList;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.dialog.PuzzleSliderDialog;
import cc.yf.ui.dialog.SliderCaptchaDialog;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.AppUtils;
import cc.yf.util.DeviceUtils;
import cc.yf.util.KeyboardUtil;
import cc.yf.util.NativeSecurity;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchAc extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    /**
     * Assigned only in the SliderCaptchaDialog verify callback and never cleared, so once a slider
     * is solved every later request in this activity carries the same pair.
     */
    private String code;
    private String uuid;
    /**
     * Latches after the first box-config reload, so a repeated parameter error or 404 shows a
     * message instead of reloading again; nothing sets it back to false, so the reload happens at
     * most once per activity.
     */
    private boolean reset;
    @BindView(R.id.im_del)
    ImageView imDel;
    @BindView(R.id.im_del_ed)
    ImageView im_del_ed;
    @BindView(R.id.im_del_ed_top)
    ImageView imDelEdTop;
    @BindView(R.id.ed_select)
    EditText edSelect;
    @BindView(R.id.ed_select_top)
    EditText edSelectTop;
    @BindView(R.id.tagfl)
    TagFlowLayout tagfl;
    @BindView(R.id.info_smartrefresh)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_history_tag)
    LinearLayout ll_history_tag;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    CmsNewVideoAdapterNewOther videoAdapter;
    /**
     * Backing list handed to videoAdapter in initAdapter; it mixes search results with banner
     * placeholders of item type 2, so list positions and adapter positions match.
     */
    List<VodBean> videoDeailBeans = new ArrayList<>();
    int page_size = 20;
    int load_size = 20;
    /**
     * onRefresh sets it to 1 before the first request, and each successful response increments it.
     * Example: a refresh requests page 1, success moves it to 2, so the next load-more requests
     * page 2 and ends with finishLoadMore.
     */
    int page_index = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.av_native_ad)
    FrameLayout av_native_ad;
    @BindView(R.id.search_tagfl)
    TagFlowLayout search_tagfl;
    @BindView(R.id.ll_search_bar)
    LinearLayout llSearchBar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Keyword passed in by the caller, shown as the box hint and searched when the box is left
     * blank.
     */
    String name;
    /**
     * Keyword of the current search, sent as the keywords parameter by every page request until
     * the next search or tag tap replaces it.
     */
    String tagName;
    TagAdapter<String> adapter;
    /**
     * Remember the last selected tab and its enlarged label, so the next selection can shrink that
     * label back.
     */
    private TabLayout.Tab oldTab;
    private View oldView;
    boolean app_search_verify;
    /**
     * Backing list of the history tag adapter; it has to be changed in place and followed by
     * notifyDataChanged, because the adapter holds this same list.
     */
    List<String> datas = new ArrayList<>();
    /**
     * Parallel lists: the tab at index i is titled subData[i] and shows page viewpageData[i], so
     * both must always grow together.
     */
    private List<BasePage> viewpageData = new ArrayList<>();
    private List<String> subData = new ArrayList<>();
    private List<String> strList;
    private TagAdapter<String> strListAdapter;
    @Override
    protected int intView() {
        return R.layout.ac_search;
    }

    private void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Serves the prebuilt rank pages: each page's rootView is attached when instantiated and
     * detached when destroyed, and the view itself is the key object, which is why
     * isViewFromObject compares by identity.
     */
    public class RankPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewpageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subData.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View root = viewpageData.get(position).rootView;
            container.addView(root);
            return root;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Both search buttons run the same search. Each clear icon empties only its own box, and the
     * text watcher then copies the empty text into the other box; im_del asks for confirmation
     * before wiping the history.
     */
    @OnClick({R.id.im_del, R.id.tv_search_btn, R.id.tv_search_top, R.id.im_del_ed, R.id.im_del_ed_top})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_top:
                search();
                break;
            case R.id.tv_search_btn:
                search();
                break;
            case R.id.im_del_ed:
                    edSelect.setText("");
                break;
            case R.id.im_del_ed_top:
                    edSelectTop.setText("");
                break;
            case R.id.im_del:
                setDialog();
                break;
            default:
                break;
        }
    }
    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        // On message 4001 the history tags are rebuilt from the database. datas is cleared first
        // so entries are not doubled, and an empty table only hides the history block.
        if (messageEvent.message == 4001) {
            datas.clear();
            List<SearchTag> list = DaoHolder.SearchHistoryDao.loadAll();
            if (list == null || list.size() == 0) {
                ll_history_tag.setVisibility(View.GONE);
                return;
            } else {
                ll_history_tag.setVisibility(View.VISIBLE);
                if (list != null && list.size() != 0)
                    for (SearchTag tag : list) {
                        datas.add(tag.tagName);
                    }
                adapter.notifyDataChanged();
            }
        }
    }
    /**
     * Dismisses the dialog, deletes every stored row, then empties the in-memory list and
     * refreshes the tags, so the database and the view stay in step.
     */
    private void clearSearchHistory(AlertDialog alertDialog, View view){

            alertDialog.dismiss();
            DaoHolder.SearchHistoryDao.deleteAll();
            datas.clear();
            adapter.notifyDataChanged();
            ll_history_tag.setVisibility(View.GONE);
    }

    /**
     * Rank type "0" gives three fixed tabs (day, week, month) backed by rank types 1, 2 and 3. Any
     * other value gives one scrollable tab per configured category, using that category's type id.
     */
    private void initRankList() {
        if ("0".equals(App.getAppHomeConfig().getApp_page_setting().getApp_page_rank_list_type())) {
            tbLayout.setTabMode(TabLayout.MODE_FIXED);
            subData.add("日榜");
            subData.add("周榜");
            subData.add("月榜");
            viewpageData.add(createSearchRankBase(1));
            viewpageData.add(createSearchRankBase(2));
            viewpageData.add(createSearchRankBase(3));
        } else {
            for (TypeList type : App.getAppHomeConfig().getType_list()) {
                subData.add(type.getType_name());
                viewpageData.add(createSearchRankBase(type.getType_id()));
            }
            tbLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        viewpager.setAdapter(new RankPagerAdapter());
        tbLayout.setupWithViewPager(viewpager);
        // Each page fetches its data only when it becomes selected; the first page is never
        // reached by a swipe, which is why it is loaded explicitly at the end.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewpageData.get(i).initData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tbLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the same tab does nothing. Otherwise the previous label is scaled
                // back to 1.0 and the new one grows to 1.2.
                if (tab == oldTab)
                    return;
                oldTab = tab;
                if (null != oldView) {
                    oldView.animate().scaleX(1.0f).scaleY(1.0f).start();
                }
                // Child 1 of the tab view is taken as the label to scale; turning off clipping
                // lets the enlarged label draw past the tab's bounds instead of being cut off.
                LinearLayout tabView = (LinearLayout) tab.view;
                tabView.setClipChildren(false);
                tabView.setClipToPadding(false);
                View tabTextView = tabView.getChildAt(1);
                tabTextView.animate().scaleX(1.2f).scaleY(1.2f).start();
                oldView = tabTextView;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tbLayout.addOnTabSelectedListener(onTabSelectedListener);
        // The first tab is already selected before the listener is added, so the listener is
        // called by hand to give the first label its enlarged state.
        TabLayout.Tab first = tbLayout.getTabAt(0);
        if (first != null) {
            onTabSelectedListener.onTabSelected(first);
        }
        // Requires at least one configured page.
        viewpageData.get(0).initData();
    }
    /**
     * Guards the mirroring between the two boxes: while one watcher copies text into the other
     * box, the other watcher sees the flag set and does not copy back, which keeps the two
     * watchers from calling each other without end.
     */
    private boolean isSyncing = false;
    @Override
    protected void initData() {
        app_search_verify = App.getAppHomeConfig().getConfig().isSystem_search_verify_status();
        name = (String) getIntent().getSerializableExtra("name");
        strList = (List<String>) getIntent().getSerializableExtra("strList");
        setHrs();
        setHotTags();
        initAdapter();
        initRankList();
        // With the ad on, the feed ad fills the header and the collapse listener fades the toolbar
        // in as the header scrolls away.
        if(App.getNewAdConfig().getInformation_config().getSearch_information_status()){
            av_native_ad.setVisibility(View.VISIBLE);
            av_native_ad.removeAllViews();
            AdManager.getInstance().showFeedAd(this,av_native_ad,null);
            setupAppBarCollapseListener();
        }else {
            av_native_ad.setVisibility(View.GONE);
            llSearchBar.setVisibility(View.GONE);
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            params.setScrollFlags(0);
            collapsingToolbar.setLayoutParams(params);
            toolbar.setAlpha(1f);

            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.white_bg);
            immersionBar.statusBarDarkFont(true);                           // 💡 让状态栏图标为深色
            immersionBar.init();
        }

        // Tablets and phones check different interstitial flags. Both also require
        // canShowInterstitial, and both record the show time in epoch seconds (milliseconds
        // divided by 1000) before showing the ad.
        if(DeviceUtils.isTablet(this)){
            if(App.getNewAdConfig().getInterstitial_config().getHome_pad_interstitial_status() && AppUtils.canShowInterstitial()){
                AppUtils.lastInterstitialTime = (new Date().getTime()/1000);
                AdManager.getInstance().showInterstitial(this,null,null);
            }
        }else {
            if(App.getNewAdConfig().getInterstitial_config().getHome_interstitial_status() && AppUtils.canShowInterstitial()){
                AppUtils.lastInterstitialTime = (new Date().getTime()/1000);
                AdManager.getInstance().showInterstitial(this,null,null);
            }
        }

    }

    @Override
    protected void initEvent() {
        // Each box starts a search on the keyboard's search action. Returning false leaves the
        // action unconsumed, so the keyboard's default handling still runs.
        KeyboardUtil.showKeyboard(this, edSelectTop);
        edSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        edSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box returns to the history view and hides the results and the clear
                // icon.
                if (edSelect.getText().toString().length()==0){
                    llHistory.setVisibility(View.VISIBLE);
                smartRefreshLayout.setVisibility(View.GONE);
                im_del_ed.setVisibility(View.GONE);

                }else {
                    im_del_ed.setVisibility(View.VISIBLE);
                }
                // Copies the text into the top box and moves its cursor to the end; isSyncing
                // stops the top box's watcher from copying the text straight back.
                if (!isSyncing) {
                    isSyncing = true;
                    edSelectTop.setText(s.toString());
                    edSelectTop.setSelection(s.length());
                    isSyncing = false;
                }
            }

        });
        edSelectTop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        edSelectTop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the lower box, mirrored the other way.
                if (edSelectTop.getText().toString().length()==0){
                    llHistory.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                    imDelEdTop.setVisibility(View.GONE);

                }else {
                    imDelEdTop.setVisibility(View.VISIBLE);
                }
                if (!isSyncing) {
                    isSyncing = true;
                    edSelect.setText(s.toString());
                    edSelect.setSelection(s.length());
                    isSyncing = false;
                }
            }

        });
    }

    @Override
    protected void initSubViews() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();

// Status bar height, used for the ad view padding and the toolbar margin
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);


// 设置广告 View 的顶部内边距为状态栏高度
        av_native_ad.setPadding(0, statusBarHeight, 0, 0);

// 同时设置 Toolbar 的顶部 margin 为相同的值
        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarParams.topMargin = statusBarHeight;  // 设置顶部 margin 为状态栏高度
        toolbar.setLayoutParams(toolbarParams);
    }

    private void initAdapter() {
        videoAdapter=new CmsNewVideoAdapterNewOther(videoDeailBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(videoAdapter);


        // Banner placeholders (item type 2) ignore taps. A video whose type id equals the
        // configured system type id, when that id is non-null and not -1, opens in TikTokActivity
        // with its id as a string; every other video opens in the player.
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VodBean vodBean=videoDeailBeans.get(position);
                if (vodBean.getItemType()==2){
                    return;
                }
                Integer system_type_id = App.getAppHomeConfig().getConfig().getSystem_type_id();
                if (system_type_id != null && system_type_id != -1 &&  (system_type_id.intValue() == vodBean.getType_id())) {
                    TikTokActivity.start(SearchAc.this,vodBean.getVod_id()+"",0);
                }
                else{
                    PlayerActivityJava.start(SearchAc.this,vodBean.getVod_id(),vodBean.getVod_name(),false);
                }

            }
        });
        // The activity itself handles refresh and load-more, so both gestures end up in
        // getVideoListType.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void search() {
        searchData();
    }
    private RankListPage createSearchRankBase(int type) {
        return new RankListPage(this, type);
    }

    /**
     * The keyword is the trimmed text, or the hint when the text is blank; for example, an empty
     * box with hint "abc" searches "abc". A history row is inserted on every search, while datas
     * only gains terms it does not already hold.
     */
    private void searchData(){
        tagName = edSelect.getHint().toString();
        if (edSelect.getText().toString().trim().length() != 0) {
            tagName = edSelect.getText().toString().trim();
        }
        //保存数据
        DaoHolder.SearchHistoryDao.insert(new SearchTag(null, tagName));
        if (!datas.contains(tagName)) {
            datas.add(tagName);
            adapter.notifyDataChanged();
        }
        KeyboardUtil.hideKeyboard(edSelect);
        KeyboardUtil.hideKeyboard(edSelectTop);
        llHistory.setVisibility(View.GONE);
        smartRefreshLayout.setVisibility(View.VISIBLE);
        // autoRefresh leads to onRefresh, which resets paging to page 1 and sends the request.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * The dialog window is made transparent so the custom layout's own background shows, with the
     * screen behind dimmed to half.
     */
    private void setDialog(){
        // 创建 AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.TransparentDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_confirm, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setDimAmount(0.5f);
        }

        // 初始化控件
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);

        // 设置点击事件
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            clearSearchHistory(dialog,v);
        });

        dialog.show();

    }

    /** The hot words handed on by the home screen (strList) as tags; a tap searches the word. */
    private void setHotTags() {
        // With no hot words, search_tagfl gets no adapter and stays empty.
        if (strList == null) {
            return;
        }
        strListAdapter = new TagAdapter<String>(strList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(SearchAc.this).inflate(R.layout.item_tag, parent, false);
                textView.setText(s);
                return textView;
            }
        };
        search_tagfl.setAdapter(strListAdapter);
        // Setting the text also fills the top box through the watcher, so both boxes show the word
        // before the search runs.
        search_tagfl.setOnTagClickListener((view, position, parent) -> {
            edSelect.setText(strList.get(position));
            search();
            return false;
        });
    }

    /**
     * Fills datas from the stored history and creates the adapter that searchData and
     * getActivityMsgEvent later notify, so it must run before either of them.
     */
    private void setHrs() {
        List<SearchTag> list = DaoHolder.SearchHistoryDao.loadAll();
        if (list == null|| list.size()==0){
            ll_history_tag.setVisibility(View.GONE);
        }else{
            ll_history_tag.setVisibility(View.VISIBLE);
        }

        //把历史记录添加到集合里面;
        if (list != null&& list.size() != 0)
            for (SearchTag tag : list) {
                datas.add(tag.tagName);
            }
        // 1.创建适配器
        adapter = new TagAdapter<String>(datas) {
            /**
             * 填充数据
             * @param position 位置
             * @param s        数据
             * @return 要展示的view
             */
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(SearchAc.this).inflate(R.layout.item_tag, parent, false);
                textView.setText(s);
                return textView;
            }
        };
        tagfl.setAdapter(adapter);

        // The hint is set only for a non-empty name; it is what a blank search falls back to.
        if (name != null && name.length() != 0) {
            edSelect.setHint(name);
        }
        // 2.设置listener
        tagfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Puts the tag's text in the box with the cursor at the end, then works out the
                // keyword as searchData does, but stores no new history row, since the term came
                // from the history.
                edSelect.setText(datas.get(position));
                edSelect.setSelection(edSelect.getText().toString().length());
                KeyboardUtil.hideKeyboard(edSelect);
                llHistory.setVisibility(View.GONE);
                tagName = edSelect.getHint().toString();
                if (edSelect.getText().toString().trim().length() != 0) {
                    tagName = edSelect.getText().toString().trim();
                }

                smartRefreshLayout.setVisibility(View.VISIBLE);
                smartRefreshLayout.autoRefresh();
                return false;
            }
        });
        llHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a request for the current keyword, type 0 and page_index, and handles four outcomes:
     * a slider demand, success, a wrong-code message and a parameter error. The three retry paths
     * call this method again without changing page_index, so the same page is asked for again.
     */
    public void getVideoListType() {
        HashMap map=new HashMap<>();
        map.put("keywords",tagName);
        map.put("type_id","0");
        map.put("page",page_index+"");
        // the image code of the last SliderCaptchaDialog, under the login's names (none until then)
        map.put("code",code);
        map.put("key",uuid);
        QJHttpMethod.searchList(map, new IHttpCallBack<QJHttpResult<CmsSearchListBean>>() {
            // The token and trace data are not forwarded; the request is simply sent again and the
            // dialog closed.
            private void onSliderVerified(PuzzleSliderDialog captchaDialog, String verificationToken, String userTraceData) {
                getVideoListType();
                captchaDialog.dismiss();
            }

            @Override
            public void onSuccess(QJHttpResult<CmsSearchListBean> result) {
                // Code 1001 with need_slider shows the puzzle slider. Closing it unverified ends
                // the loading state, and on a refresh it also empties the old results.
                if (result.code == 1001 && result.need_slider) {
                    PuzzleSliderDialog captchaDialog = new PuzzleSliderDialog(SearchAc.this);
                    captchaDialog.setVerifyListener((verificationToken, userTraceData) -> onSliderVerified(captchaDialog, verificationToken, userTraceData));
                    captchaDialog.setCloseListener(new PuzzleSliderDialog.CloseListener() {
                        @Override
                        public void onClose() {
                            if (page_index == 1) {
                                videoDeailBeans.clear();
                                videoAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                    });
                    captchaDialog.show();
                    return;
                } else if (result.isSuccessful()) {
                    // The size is captured before any clearing, so on a load-more it marks where
                    // the new rows start. Example: with 20 rows, page 2 returns 20, so size=20,
                    // size2=40 and notifyItemRangeInserted(20, 20) is called.
                    int size = videoDeailBeans.size();
                    if (page_index == 1) {
                        videoDeailBeans.clear();
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                    // An empty page shows the no-data label on page 1 and an all-loaded toast on
                    // later pages; page_index is still incremented.
                    if (result.getData().getSearch_list() == null || result.data.getSearch_list().size() == 0) {
                        if (page_index == 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        } else {
                            BaseApplication.showToast("数据为全部加载完成");
                        }
                    }else {
                        tv_no_data.setVisibility(View.GONE);
                        videoDeailBeans.addAll(result.getData().getSearch_list());

                        // Only on page 1, and only when the config flag is set, is a banner
                        // placeholder inserted after the first result; an exception while reading
                        // the flag counts as off. Example: 5 results become 6 rows, with the
                        // placeholder at index 1.
                        if(page_index==1 && videoDeailBeans.size()>=1){
                            boolean status = false;
                            try{
                                status = App.getNewAdConfig().getSplash_banner_cd_config().getSearch_end_banner_status();
                            }catch (Exception E){
                                E.printStackTrace();
                            }
                            if(status){
                                //在第一条之后插入横幅位
                                VodBean vodBean = new VodBean();
                                vodBean.setItemType(2);
                                int insertIndex = Math.min(1, videoDeailBeans.size());
                                videoDeailBeans.add(insertIndex,vodBean);
                            }
                        }
                    }
                    int size2 = videoDeailBeans.size();
                    // Page 1 replaced the whole list, so it needs a full notify; later pages only
                    // announce the appended range.
                    if(page_index==1){
                        videoAdapter.notifyDataSetChanged();
                    }else {
                        videoAdapter.notifyItemRangeInserted(size, size2 - size);
                    }
                    page_index++;
                    return;
                } else {
                    // The wrong-code message opens the image slider. Its code and uuid are stored
                    // for the request parameters, then the same page is requested again.
                    if ("验证码不正确".equals(result.msg)) {
                        SliderCaptchaDialog sliderCaptchaDialog = new SliderCaptchaDialog(SearchAc.this);
                        sliderCaptchaDialog.setVerifyListener(new SliderCaptchaDialog.VerifyListener() {
                            @Override
                            public void onVerify(String code, String uuid) {
                                SearchAc.this.code = code;
                                SearchAc.this.uuid = uuid;
                                getVideoListType();
                                sliderCaptchaDialog.dismiss();
                            }
                        });
                        sliderCaptchaDialog.setCancelListener(new SliderCaptchaDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                // Cancelling only ends the loading state; the current results stay
                                // as they are.
                                if (page_index == 1) {
                                    smartRefreshLayout.finishRefresh();
                                } else {
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }
                        });
                        sliderCaptchaDialog.show();
                        return;
                    } else if (result.msg.contains("参数错误") && !reset) {
                        updateBox();
                        reset = true;
                        return;
                    }
                    BaseApplication.showToast(result.msg);
                }
                // Reached after a shown error message, so the spinner for this request stops.
                if (page_index == 1) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("查询接口失败,请联系管理员");
                finishLoading();
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                // A 404 takes the same one-time reload path as a parameter error; any other error,
                // or a later 404, stops the spinner with a message.
                if (code == 404 && !reset) {
                    updateBox();
                    reset = true;
                } else {
                    BaseApplication.showToast("查询接口失败,请联系管理员");
                    if (page_index == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }
    /**
     * percentage is the collapsed fraction of the header. The toolbar stays invisible until
     * half-collapsed, then fades in linearly; for example, an offset of -75 on a range of 100
     * gives 0.75 and an alpha of 0.5.
     */
    private void setupAppBarCollapseListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float percentage = Math.abs(verticalOffset) * 1.0f / totalScrollRange;
                // 更透明，从 0.5 开始渐变
                float alpha = Math.max(0f, (percentage - 0.5f) * 2f);
                toolbar.setAlpha(alpha);

                // The status bar switches style once more than 90% is collapsed. isCollapsed makes
                // each switch happen once per crossing rather than on every offset event.
                boolean isFullyCollapsed = percentage > 0.9f;


                if (isFullyCollapsed && !isCollapsed) {
                    isCollapsed = true;

                    //当折叠时，设置状态栏为白色背景+深色文字
                    ImmersionBar immersionBar = ImmersionBar.with(SearchAc.this);
                    immersionBar.statusBarColor(R.color.white_bg);
                    immersionBar.statusBarDarkFont(true);                           // 💡 让状态栏图标为深色
                    immersionBar.init();                                 // 💡 应用配置

                }
                //当展开时，恢复状态栏
                else if (!isFullyCollapsed && isCollapsed) {
                    isCollapsed = false;

                    ImmersionBar immersionBar = ImmersionBar.with(SearchAc.this);
                    immersionBar.transparentStatusBar();
                    immersionBar.statusBarDarkFont(false);
                    immersionBar.init();
                }
            }
        });
    }
    private boolean isCollapsed = false;



    /**
     * Fetches the box config. With code 1, its data field is passed through NativeSecurity, the
     * result is parsed into a BoxBean and stored app-wide, and the search is then retried with the
     * same page_index.
     */
    public void updateBox() {
        QJHttpMethod.getboxconfignew(new HashMap(), new ISuccess() {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(response);
                if (jsonObject.getInteger("code") == 1) {
                    String data = jsonObject.getString("data");
                    try {
                        String config = NativeSecurity.initBoxConfig(App.getInstance2().getApplicationContext(), data);
                        BoxBean boxBean = new Gson().fromJson(config, BoxBean.class);
                        App.setBoxBean(boxBean);
                        getVideoListType();
                    } catch (Exception e) {
                        // A decoding or parsing exception shows its message and ends the loading
                        // state instead of retrying.
                        BaseApplication.showToast(e.getMessage());
                        e.printStackTrace();
                        finishLoading();
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    BaseApplication.showToast(msg);
                    if (page_index == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("onFailure");
                finishLoading();
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                BaseApplication.showToast(msg);
                finishLoading();
            }
        });
    }

    /**
     * Stops whichever spinner matches the current request: the refresh for page 1, the load-more
     * for any later page.
     */
    private void finishLoading() {
        if (page_index == 1) {
            smartRefreshLayout.finishRefresh();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getVideoListType();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page_size = 20;
        load_size = 20;
        page_index = 1;
        getVideoListType();
    }
}
