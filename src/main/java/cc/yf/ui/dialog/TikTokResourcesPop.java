/*
 * Shows a bottom popup for choosing a playback source and an episode of one video. The constructor
 * keeps a Gson-made copy of the video's source list, so selection flags and reordering change the
 * copy, not the lists inside cmsDetailInfo. onCreate wires a horizontal source list and a
 * four-column episode grid once. Clicks in either list move the isSelect flags, update
 * mPreviousPosition and mPreviousUrlPosition, and post a MessageEvent with code 9213 carrying a
 * TikTokMsg of episode index then source index. A toggle reverses the current source's episodes in
 * place, and indices that cross between displayed and stored order go through reverseIndex.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.Url;
import cc.yf.adapter.TikPopHorizontalListViewAdapter;
import cc.yf.adapter.TikSourceHorizontalListViewAdapter;
import cc.yf.app.BaseApplication;
import cc.yf.base.DensityUtil;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.TikTokMsg;
import cc.yf.util.CmsSpacesItemDecoration;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TikTokResourcesPop extends BottomPopupView {

    String TAG = "TikTokResourcesPop";
    /**
     * Holds the source list; initSource gives it a horizontal LinearLayoutManager and the source
     * adapter.
     */
    private RecyclerView rv_video_infor_detail;
    /**
     * Holds the episode grid for the currently selected source.
     */
    private RecyclerView rv_video_infor_url;
    private TextView tv_soure_data_chage;
    private TikPopHorizontalListViewAdapter videoAdapterPop;
    private boolean initialized;
    private RecyclerView.RecycledViewPool viewPool;
    private TikSourceHorizontalListViewAdapter horizontalListViewAdapter;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;

    private int itemType;
    /**
     * Index into vodPlayLists of the selected source, 0 when the short constructor is used;
     * initUrls reads it once to choose which episode list the grid shows.
     */
    private int mPreviousPosition = 0;
    /**
     * Index of the selected episode in the list as currently displayed, so after a reversal it
     * counts from the other end.
     */
    private int mPreviousUrlPosition = 0;
    /**
     * State of the order toggle for this popup; setmPreviousUrlPosition uses it to map an incoming
     * episode index onto the displayed list.
     */
    private boolean order_by_source = false;

    /**
     * Working copy of the sources; each VodPlayList also carries its own order flag, which is kept
     * in step with the previous source when switching.
     */
    private List<CmsDetailInfo.VodPlayList> vodPlayLists = new ArrayList<>();
    private CmsDetailInfo cmsDetailInfo;
    /**
     * Optional callback told about a source change after the early-return checks pass and before
     * any flags move.
     */
    private OnSourceClickListener sourceClickListener;


    public interface OnSourceClickListener {
        void onSourceClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Starts with the first source selected.
     */
    public TikTokResourcesPop(@NonNull Context context, CmsDetailInfo cmsDetailInfo) {
        this(context, null, 0, cmsDetailInfo);
    }


    public TikTokResourcesPop(@NonNull Context context, List<CmsDetailInfo.VodPlayList> mCmsDetailInfo, int mPreviousPosition, CmsDetailInfo cmsDetailInfo) {
        super(context);
        this.cmsDetailInfo = cmsDetailInfo;
        this.mPreviousPosition = mPreviousPosition;
        Gson gson = new Gson();
        // Serialising to JSON and parsing back gives new VodPlayList and Url objects, so isSelect
        // flags and in-place reversals here stay out of cmsDetailInfo.
        vodPlayLists = gson.fromJson(gson.toJson(this.cmsDetailInfo.getVod_play_list()), new TypeToken<List<CmsDetailInfo.VodPlayList>>() {
        }.getType());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tik_resources;
    }

    /**
     * Puts a VirtualLayoutManager and a DelegateAdapter sharing a fresh view pool on the source
     * RecyclerView; it needs rv_video_infor_detail to be found first.
     */
    private void initLayoutManager() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this.getContext());
        layoutManager.setRecycleOffset(300);
        rv_video_infor_detail.setLayoutManager(layoutManager);


        viewPool = new RecyclerView.RecycledViewPool();
        rv_video_infor_detail.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        rv_video_infor_detail.setAdapter(delegateAdapter);
    }

    /**
     * Empties or creates the adapter list and caps view type 0 at one recycled view; it reads
     * viewPool, so initLayoutManager must run before it.
     */
    private void initLocalhostAdapter() {
        itemType = 0;
        if (adapters != null) {
            adapters.clear();
        } else {
            adapters = new LinkedList<>();
        }

        viewPool.setMaxRecycledViews(itemType++, 1);
        com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper gridLayoutHelper = new com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper();
    }

    /**
     * Fills the source list and handles taps on it, moving both the source mark and the episode
     * mark to the tapped source.
     */
    private void initSource() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_video_infor_detail.setLayoutManager(layoutManager);
        horizontalListViewAdapter = new TikSourceHorizontalListViewAdapter(vodPlayLists);
        horizontalListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Order flag of the source being left; it decides both the fallback episode index
                // and whether the new source's list must be reversed.
                boolean orderBySource = vodPlayLists.get(mPreviousPosition).isOrder_by_source();//上一次

                //同一个播放源直接返回
                if (position == mPreviousPosition) {
                    BaseApplication.showToast("同一播播放源");
                    return;
                }

                // Order flag of the tapped source, compared with the previous one below.
                boolean orderBySourceCurrent = vodPlayLists.get(position).isOrder_by_source();//本次

                // Live list inside the copy, so the reversal below also changes vodPlayLists.
                List<CmsDetailInfo.Url> urls = vodPlayLists.get(position).getUrls();
                // An empty source returns before any flag changes, so the old source stays
                // selected.
                if (urls.size() == 0) {
                    BaseApplication.showToast("无播放地址");
                    return;
                }
                Log.e(TAG, "----------------------11" + cmsDetailInfo.getVod_play_list().get(position).getUrls().get(0).getName());
                Log.e(TAG, "----------------------: " + urls.get(0).getName());
                if (sourceClickListener != null) {
                    //更换视频了
                    sourceClickListener.onSourceClick(adapter, view, position);
                }


                //重新设置选择两个
                vodPlayLists.get(mPreviousPosition).isSelect = false;
                // Only the two rows whose flags changed are redrawn.
                horizontalListViewAdapter.notifyItemChanged(mPreviousPosition);
                vodPlayLists.get(position).isSelect = true;
                horizontalListViewAdapter.notifyItemChanged(position);

                //首先修改剧集
                vodPlayLists.get(mPreviousPosition).getUrls().get(mPreviousUrlPosition).isSelect = false;
                // The episode adapter still shows the old source's list at this point; setNewData
                // below swaps it.
                videoAdapterPop.notifyItemChanged(mPreviousUrlPosition);
                // Keeps the same episode index when the new source has that many episodes.
                // Example: index 12 with a 10-episode source makes get throw, so the catch picks 0
                // if the old source was reversed, otherwise 9, the last one.
                try {
                    vodPlayLists.get(position).getUrls().get(mPreviousUrlPosition).isSelect = true;
                    videoAdapterPop.notifyItemChanged(mPreviousUrlPosition);
                } catch (Exception e) {
                    if (orderBySource) {
                        mPreviousUrlPosition = 0;
                    } else {
                        mPreviousUrlPosition = urls.size() - 1;
                    }
                    vodPlayLists.get(position).getUrls().get(mPreviousUrlPosition).isSelect = true;
                    videoAdapterPop.notifyItemChanged(mPreviousUrlPosition);
                }

                //与上一个播放源的排序不一致时，反转本次的剧集并修改标记
                if (orderBySource) {
                    // Reverses the new source only when its flag differs from the old one, then
                    // copies the old flag onto it, so every visited source shares the displayed
                    // order.
                    if (!orderBySourceCurrent) {
                        Collections.reverse(urls);
                        vodPlayLists.get(position).setOrder_by_source(true);
                    }
                } else if (orderBySourceCurrent) {
                    Collections.reverse(urls);
                    vodPlayLists.get(position).setOrder_by_source(false);
                }


                // The episode grid now shows the new source, possibly reversed.
                videoAdapterPop.setNewData(urls);
                int entity = position;
                // The posted episode index is taken before the remap below, so it points into the
                // new source's list in the order it had before any reversal here.
                EventBus.getDefault().post(new MessageEvent(9213, new TikTokMsg(mPreviousUrlPosition, entity)));
                // After a reversal the selected Url has moved. Example: 10 episodes with index 2
                // marked before reversing, it now sits at 10 - 1 - 2 = 7.
                if (orderBySource != orderBySourceCurrent) mPreviousUrlPosition = reverseIndex(mPreviousUrlPosition, urls.size());
                mPreviousPosition = position;


            }
        });
        rv_video_infor_detail.setAdapter(horizontalListViewAdapter);


    }

    /**
     * Builds the episode grid for the source at mPreviousPosition and handles taps on episodes.
     */
    private void initUrls() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_video_infor_url.setLayoutManager(layoutManager);
        videoAdapterPop = new TikPopHorizontalListViewAdapter(vodPlayLists.get(mPreviousPosition).getUrls());
        // The four-column grid is what the list ends up using, since it is set after the linear
        // manager.
        GridLayoutManager layoutPopManager = new GridLayoutManager(getContext(), 4);

        // Adds 8dp spacing. The guard in onCreate keeps this from being added twice.
        rv_video_infor_url.addItemDecoration(new CmsSpacesItemDecoration(DensityUtil.dp2px(getContext(), 8)));
        rv_video_infor_url.setLayoutManager(layoutPopManager);
        rv_video_infor_url.setAdapter(videoAdapterPop);
        //条目的监听
        videoAdapterPop.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The popup starts closing first; the rest of the handler still runs.
                dismiss();
                // Order flag of the current source; it decides whether the tapped index has to be
                // mapped back.
                boolean orderBySource = vodPlayLists.get(mPreviousPosition).isOrder_by_source();//上一次

                //取消原来的
                (((Url) baseQuickAdapter.getData().get(mPreviousUrlPosition)).isSelect) = false;
                videoAdapterPop.notifyItemChanged(mPreviousUrlPosition);
                Log.e("调试：：：", "刷新上次: " + mPreviousUrlPosition);

                if (orderBySource) {
                    (((Url) baseQuickAdapter.getData().get(i)).isSelect) = true;
                    videoAdapterPop.notifyItemChanged(i);
                    mPreviousUrlPosition = i;
                } else {
                    (((Url) baseQuickAdapter.getData().get(i)).isSelect) = true;
                    videoAdapterPop.notifyItemChanged(i);
                    mPreviousUrlPosition = i;
                }

                Log.e("调试：", "刷新本次: " + mPreviousUrlPosition);
                int position;
                // When the list is shown reversed, the tapped index is mapped back. Example: 10
                // episodes, tapping the first cell (0) sends 9.
                if (orderBySource) {
                    position = reverseIndex(i, baseQuickAdapter.getData().size());
                } else {
                    position = i;
                }
                // Same TikTokMsg argument order as the source tap: episode index, then source
                // index.
                EventBus.getDefault().post(new MessageEvent(9213, new TikTokMsg(position, mPreviousPosition)));
            }
        });
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // initialized makes the view lookup, adapters and listeners run once, even if onCreate is
        // called again. This also stops the item decoration from being added twice.
        if (!initialized) {
            // The lookups need the layout that super.onCreate has just inflated.
            rv_video_infor_detail = findViewById(R.id.rv_video_infor_detail);
            rv_video_infor_url = findViewById(R.id.rv_video_infor_url);
            tv_soure_data_chage = findViewById(R.id.tv_soure_data_chage);
            findViewById(R.id.im_diss).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // initSource runs first, but its tap handler only uses videoAdapterPop, which initUrls
            // has created before any tap can arrive.
            initSource();
            initUrls();
            initialized = true;

            //切换剧集排序
            tv_soure_data_chage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the toggle, swaps its icon and label, reverses the current
                    // source's episodes in place and records the new order on that source.
                    if (order_by_source) {
                        Drawable drawable = ContextCompat.getDrawable(tv_soure_data_chage.getContext(), R.drawable.icon_tiko_z);

                        tv_soure_data_chage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_soure_data_chage.setText("正序");
                        order_by_source = false;

                        // The list is reversed in place, so vodPlayLists holds the new order too.
                        List<CmsDetailInfo.Url> urls = vodPlayLists.get(mPreviousPosition).getUrls();
                        //,上一次选中的反转过来
                        Collections.reverse(urls);

                        //再之后变化一下index
                        videoAdapterPop.setNewData(urls);
                        // Keeps the mark on the same episode. Example: 10 episodes with 3 selected
                        // becomes 6.
                        mPreviousUrlPosition = reverseIndex(mPreviousUrlPosition, urls.size());
                        vodPlayLists.get(mPreviousPosition).setOrder_by_source(false);
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(tv_soure_data_chage.getContext(), R.drawable.icon_tiko_f);
                        tv_soure_data_chage.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_soure_data_chage.setText("反序");
                        order_by_source = true;
                        List<CmsDetailInfo.Url> urls = vodPlayLists.get(mPreviousPosition).getUrls();
                        //,上一次选中的反转过来
                        Collections.reverse(urls);

                        videoAdapterPop.setNewData(urls);
                        // Same remap as the other branch, since reversing is its own inverse.
                        mPreviousUrlPosition = reverseIndex(mPreviousUrlPosition, urls.size());

                        vodPlayLists.get(mPreviousPosition).setOrder_by_source(true);
                    }

                }
            });

        }

    }

    //获取反转位置
    public int reverseIndex(int index, int length) {
        // Mirrors an index in a list of the given length. Example: length 10 maps 0 to 9 and 3 to
        // 6; applying it twice gives back the start index.
        return length - 1 - index;
    }

    /**
     * Takes an episode index in the list's stored order, clears the old mark, marks and scrolls to
     * the new one, then stores it.
     */
    public void setmPreviousUrlPosition(int mPreviousUrlPosition) {

        // When the toggle is on, the display is reversed, so the incoming index is mirrored.
        // Example: 10 episodes, 2 becomes 7.
        if (order_by_source) {
            mPreviousUrlPosition = reverseIndex(mPreviousUrlPosition, videoAdapterPop.getData().size());
        }

        if (videoAdapterPop != null) {
            List<Url> data = videoAdapterPop.getData();
            // The stored index can be past the end of the displayed list; the catch then falls
            // back to 0 before clearing.
            try {
                (data.get(this.mPreviousUrlPosition)).isSelect = false;
            } catch (Exception e) {
                this.mPreviousUrlPosition = 0;
                data.get(this.mPreviousUrlPosition).isSelect = false;
            }
            videoAdapterPop.notifyItemChanged(this.mPreviousUrlPosition);
            (data.get(mPreviousUrlPosition)).isSelect = true;
            videoAdapterPop.notifyItemChanged(mPreviousUrlPosition);
            // Scrolls so the marked episode is visible.
            rv_video_infor_url.scrollToPosition(mPreviousUrlPosition);
        }
        // Stores the possibly mirrored index, so later taps clear the right cell.
        this.mPreviousUrlPosition = mPreviousUrlPosition;
    }


    /**
     * Does nothing until onCreate has found the views.
     */
    public void scrollToPositionPreviousUrlPosition() {
        if (rv_video_infor_url != null)
            rv_video_infor_url.scrollToPosition(mPreviousUrlPosition);
    }

    public void setSourceClickListener(TikTokResourcesPop.OnSourceClickListener sourceClickListener) {
        this.sourceClickListener = sourceClickListener;
    }

    /**
     * Only stores the index. The episode grid picks its source in initUrls when the popup is
     * created, so a value set after that only affects later taps.
     */
    public void setmPreviousPosition(int mPreviousPosition) {
        Log.e("setmPreviousPosition", "setmPreviousPosition: " + mPreviousPosition);
        this.mPreviousPosition = mPreviousPosition;
    }
}
