/*
 * Drives the player's episode choice from the shared detail. sources holds one "线路" label per play
 * list and episodes holds the url names of the chosen list, each marked by isSelect. Setup runs
 * once in initData, and every later choice goes through play, which writes the source index,
 * episode and start position into that play list, redraws both lists and posts event 9000 with it.
 * Download and source switching read the current choice back from the isSelect marks, and an 8004
 * event moves the episode mark without posting again.
 */
package cc.yf.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.adapter.cms.CmsPlayerStickyTitleAdapter;
import cc.yf.adapter.cms.ItemPlayUrlsAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.response.vipVideoUrlList;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.NativeSecurity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail tab of the player: title, intro, collect, download, feedback, the play sources and the
 * episodes of the chosen source. Choosing one plays it (event 9000 with the source, its
 * currentPosition the episode); the first time the tab is shown it plays where the history left
 * off, else the first episode of the first source.
 */
public class VideoInfoPage extends BasePage {
    private final StickyTitleAdapter.CmsDetailInfo detail;
    private final List<vipVideoUrlList> sources = new ArrayList<>();
    private final List<vipVideoUrlList> episodes = new ArrayList<>();
    private ItemPlayUrlsAdapter sourceAdapter;
    private ItemPlayUrlsAdapter episodeAdapter;
    private TextView tvCollect;
    /**
     * Collection state, seeded from the detail and flipped only when the server confirms a change.
     */
    private boolean collected;
    /**
     * Set before any work, so the binding, the listeners and the first play happen once per page.
     */
    private boolean started;

    public VideoInfoPage(Context context, StickyTitleAdapter.CmsDetailInfo detail) {
        super(context);
        this.detail = detail;
        collected = detail.isIs_collect();
    }

    @Override
    public View initView() {
        return LayoutInflater.from(context).inflate(R.layout.page_video_info, null);
    }

    /**
     * Binds the detail and starts playing, once: showing the tab again changes nothing.
     */
    @Override
    public void initData() {
        if (started) {
            return;
        }
        started = true;
        VodBean vod = detail.getVod();
        ((TextView) rootView.findViewById(R.id.tv_vod_title)).setText(vod.getVod_name());
        ((TextView) rootView.findViewById(R.id.tv_vod_intro)).setText(vod.getVod_blurb());
        tvCollect = rootView.findViewById(R.id.tv_collect);
        showCollect();
        tvCollect.setOnClickListener(v -> collect());
        rootView.findViewById(R.id.tv_download).setOnClickListener(v -> download());
        rootView.findViewById(R.id.tv_feedback).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(8012, null)));

        RecyclerView rvTitle = rootView.findViewById(R.id.rv_player_title);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        rvTitle.setLayoutManager(layoutManager);
        DelegateAdapter titleAdapter = new DelegateAdapter(layoutManager);
        titleAdapter.addAdapter(new CmsPlayerStickyTitleAdapter(context, new StickyLayoutHelper()));
        rvTitle.setAdapter(titleAdapter);

        List<StickyTitleAdapter.CmsDetailInfo.VodPlayList> playLists = detail.getVod_play_list();
        for (int i = 0; i < playLists.size(); i++) {
            vipVideoUrlList source = new vipVideoUrlList();
            // Sources are labelled by position, so the third play list shows "线路3"; the play
            // lists' own names are not used.
            source.vTitle = "线路" + (i + 1);
            sources.add(source);
        }
        sourceAdapter = new ItemPlayUrlsAdapter(sources);
        RecyclerView rvSource = rootView.findViewById(R.id.rv_play_source);
        rvSource.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSource.setAdapter(sourceAdapter);
        sourceAdapter.setOnItemClickListener((adapter, view, position) ->
                play(position, Math.min(currentEpisode(), playLists.get(position).getUrls().size() - 1), null));
        episodeAdapter = new ItemPlayUrlsAdapter(episodes);
        RecyclerView rvUrls = rootView.findViewById(R.id.rv_play_urls);
        rvUrls.setLayoutManager(new GridLayoutManager(context, 4));
        rvUrls.setAdapter(episodeAdapter);
        // An episode tap plays it on the currently marked source.
        episodeAdapter.setOnItemClickListener((adapter, view, position) -> play(selected(sources), position, null));

        // With no play lists, the page stays bound but nothing is played or posted.
        if (playLists.isEmpty()) {
            return;
        }
        CmsVodInfo history = DaoHolder.cmsVodInfoDao.findById(vod.getVod_id());
        // History is used only when both indexes are present and still fit the current play lists,
        // so a list that has become shorter falls back to the first episode; the saved time
        // position goes along as the start point.
        if (history != null && history.getVodPlayListPosition() != null && history.getUrlPosition() != null
                && history.getVodPlayListPosition() < playLists.size()
                && history.getUrlPosition() < playLists.get(history.getVodPlayListPosition()).getUrls().size()) {
            play(history.getVodPlayListPosition(), history.getUrlPosition(), history.getCurrentPosition());
        } else {
            play(0, 0, null);
        }
    }

    private int currentEpisode() {
        // With no episode marked, this gives 0, the first episode.
        return Math.max(selected(episodes), 0);
    }

    private static int selected(List<vipVideoUrlList> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect) {
                return i;
            }
        }
        // -1 means nothing is marked.
        return -1;
    }

    /**
     * Plays episode of source from position ms (null: from its start, or from where the player
     * resumes it).
     */
    private void play(int source, int episode, Long position) {
        StickyTitleAdapter.CmsDetailInfo.VodPlayList playList = detail.getVod_play_list().get(source);
        // These three fields carry source, episode and start time in the play list posted with
        // event 9000.
        playList.vodPlayListPosition = source;
        playList.currentPosition = episode;
        playList.currentVoidPosition = position;
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).isSelect = i == source;
        }
        sourceAdapter.notifyDataSetChanged();
        // The episode list is rebuilt from the chosen source each time, so its names and count
        // follow that source.
        episodes.clear();
        for (StickyTitleAdapter.CmsDetailInfo.Url url : playList.getUrls()) {
            vipVideoUrlList item = new vipVideoUrlList();
            item.vTitle = url.getName();
            episodes.add(item);
        }
        selectEpisode(episode);
        // Posted last, after both lists already show the new choice.
        EventBus.getDefault().post(new MessageEvent(9000, playList));
    }

    private void selectEpisode(int episode) {
        for (int i = 0; i < episodes.size(); i++) {
            episodes.get(i).isSelect = i == episode;
        }
        episodeAdapter.notifyDataSetChanged();
    }

    private void showCollect() {
        tvCollect.setSelected(collected);
        tvCollect.setText(collected ? "已收藏" : "收藏");
    }

    /** Collects the video, or un-collects it when it is collected. */
    private void collect() {
        if (App.getCmsUserInfo() == null) {
            BaseApplication.showToast("请先登录");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", detail.getVod().getVod_id());
        IHttpCallBack<QJHttpResult<CmsUserPointsLog>> done = result -> {
            if (result.isSuccessful()) {
                // done serves both requests, so a success toggles the flag whichever call ran, and
                // the call chosen below follows the value at tap time.
                collected = !collected;
                showCollect();
                BaseApplication.showToast(collected ? "收藏成功" : "已取消收藏");
            } else {
                BaseApplication.showToast(result.msg);
            }
        };
        if (collected) {
            QJHttpMethod.deleteCollect(params, done, () -> BaseApplication.showToast("操作失败"), (code, msg) -> BaseApplication.showToast("操作失败"));
        } else {
            QJHttpMethod.collect(params, done, () -> BaseApplication.showToast("操作失败"), (code, msg) -> BaseApplication.showToast("操作失败"));
        }
    }

    /**
     * Downloads the chosen episode, in a group of the video's name. A parsed source (parse_type
     * "1") downloads the address the parse API gives for its page, as the player plays it.
     */
    private void download() {
        // Uses the marked source and episode, the same ones play last chose.
        StickyTitleAdapter.CmsDetailInfo.VodPlayList playList = detail.getVod_play_list().get(selected(sources));
        StickyTitleAdapter.CmsDetailInfo.Url url = playList.getUrls().get(currentEpisode());
        // Any parse_type but "1" downloads the episode's own url unchanged.
        if (!playList.getPlayer_info().getParse_type().equals("1")) {
            download(url, url.getUrl());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("parse_api", playList.getPlayer_info().getParse());
        try {
            // The episode url is sent encrypted, together with its token, to the parse API named
            // by the source's player info.
            params.put("url", NativeSecurity.encrypt(App.getInstance2().getApplicationContext(), url.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("token", url.getToken());
        QJHttpMethod.getVodParse(params, result -> {
            // The parse answer is a JSON string in data.json; only code 200 with its url starts a
            // download.
            JSONObject json = result.isSuccessful() && result.getData() != null ? JSON.parseObject(result.getData().json) : null;
            if (json != null && json.getIntValue("code") == 200) {
                download(url, json.getString("url"));
            } else {
                BaseApplication.showToast("解析失败");
            }
        }, () -> BaseApplication.showToast("解析失败"), (code, msg) -> BaseApplication.showToast("解析失败"));
    }

    private void download(StickyTitleAdapter.CmsDetailInfo.Url url, String address) {
        VodBean vod = detail.getVod();
        // Each task is titled with the video name plus the episode name and grouped under the
        // video name, so video "A" with episode "Ep 2" gives "A Ep 2".
        VideoDownloadManager.getInstance().startDownload(new VideoTaskItem(address, vod.getVod_pic(),
                vod.getVod_name() + " " + url.getName(), vod.getVod_name()));
        BaseApplication.showToast("已加入下载");
    }

    /** 8004: the player went on to the next episode. */
    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
        if (event.message == 8004 && episodeAdapter != null) {
            // The cast expects an Integer payload holding the new episode index; the null check
            // skips events that arrive before the first initData built the adapter.
            selectEpisode((int) event.object);
        }
    }
}
