/*
 * Runs a splash ad waterfall for one ad space. The config is checked first; then up to three
 * stages run in the order the space's strategy string gives, and the next stage starts whenever
 * one yields no ad. In the first stage, prioritised sources are tried one at a time until one
 * loads and is shown. In the second, several sources load at once, their eCPM bids are gathered
 * through a Handler, the highest is shown and the others get loss reports; the third walks a flat
 * list of entries in order. Failures go into lastError and, with permissionEnabled, the shown ad's
 * scaled eCPM into winner.
 */
package com.zenriria.ads.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.AdDataManager;
import com.zenriria.ads.AdConfig;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.entity.AdEntity;
import com.zenriria.entity.BidEntity;
import com.zenriria.entity.ExpEntity;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.network.bean.DataBean;
import com.zenriria.util.SdkInitChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterfallLoader {
    /**
     * Stage codes read from the strategy string: "0" is the first stage, "1" the second, "2" the
     * third. The default "-99" matches no case in startStage, so if the strategy string is missing
     * or malformed, nothing is loaded after onLoaded().
     */
    private String firstStrategy = "-99";
    private String secondStrategy = "-99";
    private String thirdStrategy = "-99";
    private Activity activity;
    private FullScreenListener listener;
    /**
     * Reported through listener.onError when every stage falls through. It starts as the 1001
     * config error and is overwritten by each network failure, so the error reported is the most
     * recent one.
     */
    private AdError2 lastError;
    private DataBean.AdSpaceListDTO adSpace;
    private DataBean.AdSpaceListDTO.SecondStageDTO secondStage;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO> thirdStages;
    private ViewGroup container;
    private String adSpaceId;
    private TxSplashAd txLoader;
    private MsSplashAd msLoader;
    private KsSplashAd ksLoader;
    private SplashAdController zyLoader;
    private CsjSplashAd csjLoader;
    /**
     * Number of sources started in the current first-stage pass; it is reset to 0 in
     * loadFirstStage and compared with the queue size to detect the end of the pass.
     */
    private int stepCount = 0;
    /**
     * Index into sourceQueue used when the first stage is not sequential. It is never reset in
     * loadFirstStage, only wrapped to 0 at the queue size, so a later pass continues where the
     * last one stopped.
     */
    private int sourceIndex = 0;
    private boolean testMode;
    /**
     * Percentage applied to eCPM values before they are stored in winner; for example, an eCPM of
     * 500 with a coefficient of 80 gives 500 * 80 / 100 = 400.
     */
    private int coefficient;
    /**
     * First-stage sources in ascending order of their priority value, built by buildSourceQueue.
     */
    private List<AdEntity> sourceQueue;
    /**
     * When true, every shown ad records its scaled eCPM and type in winner.
     */
    private boolean permissionEnabled;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO> infos;
    private int infoIndex;

    /**
     * All work starts here: if the ad space ID is empty, the SDK is not initialised, or the ad
     * space is missing or its ad type is not "1", onError is called and the constructor returns,
     * leaving the loaders null and no stage started.
     */
    public WaterfallLoader(AdConfig config, Activity activity, @NonNull ViewGroup container, @NonNull FullScreenListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.container = container;
        this.adSpaceId = config.getCodeId();
        this.testMode = config.isBidding();
        //校验广告位状态
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onError(new AdError2(200, "广告位ID不能为空"));
            return;
        } else {
            // Default error kept until a network reports a real failure, so a waterfall with no
            // configured sources still reports something.
            lastError = new AdError2(1001, "获取该广告配置失败");
        }
        //判断是否初始化
        if (!SdkInitChecker.isInitialized()) {
            listener.onError(new AdError2(201, "请先初始化"));
            return;
        }

        // Ad type "1" is the only type this loader accepts; a space for any other type is
        // rejected.
        adSpace = AdDataManager.getInstance().findAdSpace(adSpaceId);
        if (adSpace == null || !adSpace.getAdTypes().equals("1")) {
            listener.onError(new AdError2(200, "读取广告类型出错，请检查该广告位是否与广告对应"));
            return;
        }

        // One loader per network; each is reused across stages, so the second stage's bid load and
        // a later loss report or show go to the same instance.
        txLoader = new TxSplashAd();
        ksLoader = new KsSplashAd();
        zyLoader = new SplashAdController();
        msLoader = new MsSplashAd();
        csjLoader = new CsjSplashAd();

        adSpace.getFirstStage();
        secondStage = adSpace.getSecondStage();
        thirdStages = adSpace.getThirdStage();
        coefficient = adSpace.getCoefficients();
        // The permission flag must be exactly 1 to enable winner tracking.
        permissionEnabled = adSpace.getPermissionFlag() == 1;
        //解析广告瀑布流策略
        if (adSpace.getAppStrategy() != null) {
            String[] appStrategy = adSpace.getAppStrategy().split(",");
            // Only a string with exactly three comma-separated parts is used; for example, "1,0,2"
            // runs the second stage, then the first, then the third.
            if (appStrategy.length == 3) {
                firstStrategy = appStrategy[0];
                secondStrategy = appStrategy[1];
                thirdStrategy = appStrategy[2];
            }
        }
        // onLoaded() fires before any ad request is made, so it signals a valid configuration
        // rather than a loaded ad.
        listener.onLoaded();
        //开始首轮
        startStage(firstStrategy);
    }

    /**
     * Adds one entry per source whose priority is non-zero, pairing the first-stage ad ID with
     * that priority as its ecpm and a fixed network type: source1 TX, source2 CSJ, source3 KS,
     * source5 BD, source6 ZY, source8 SIGMOB, source9 MS.
     */
    private void buildSourceQueue() {
        sourceQueue = new ArrayList<>();
        if (adSpace.getFirstPriority().getSource1() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource1(),
                    adSpace.getFirstPriority().getSource1(),
                    AdType.TX));
        }
        if (adSpace.getFirstPriority().getSource2() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource2(),
                    adSpace.getFirstPriority().getSource2(),
                    AdType.CSJ));
        }
        if (adSpace.getFirstPriority().getSource3() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource3(),
                    adSpace.getFirstPriority().getSource3(),
                    AdType.KS));
        }
        if (adSpace.getFirstPriority().getSource5() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource5(),
                    adSpace.getFirstPriority().getSource5(),
                    AdType.BD));
        }
        if (adSpace.getFirstPriority().getSource6() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource6(),
                    adSpace.getFirstPriority().getSource6(),
                    AdType.ZY));
        }
        if (adSpace.getFirstPriority().getSource8() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource8(),
                    adSpace.getFirstPriority().getSource8(),
                    AdType.SIGMOB));
        }
        if (adSpace.getFirstPriority().getSource9() != 0) {
            sourceQueue.add(new AdEntity(adSpace.getFirstStage().getSource9(),
                    adSpace.getFirstPriority().getSource9(),
                    AdType.MS));
        }
        // Ascending sort by priority; for example, priorities TX 3, KS 1 and MS 2 give the order
        // KS, MS, TX. Collections.sort is stable, so equal priorities keep the order in which they
        // were added above.
        Collections.sort(sourceQueue, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity a, AdEntity b) {
                return a.getEcpm() - b.getEcpm();
            }
        });
    }

    /**
     * Dispatches a stage code to its loader; any other code, such as the "-99" default, does
     * nothing.
     */
    private void startStage(String stage) {
        switch (stage) {
            case "0": {
                loadFirstStage();
                break;
            }
            case "1": {
                loadSecondStage();
                break;
            }
            case "2": {
                loadThirdStage();
                break;
            }
            // An unknown code ends the waterfall silently, with neither an ad nor an onError call.
            default:
        }
    }

    /**
     * When a stage cannot run or fails, the code that follows it in the strategy is found by
     * checking which slot holds this stage's code. If it is the first slot, the second slot's
     * stage starts; if it is the second slot, the third slot's stage starts; otherwise onError is
     * reported.
     */
    private void loadFirstStage() {
        //首轮瀑布流
        if (adSpace.getFirstStage() != null && adSpace.getFirstPriority() != null) {
            buildSourceQueue();
            stepCount = 0;
            // A firstSS value other than "1" means sequential mode: stepCount - 1 picks the next
            // queue entry starting from index 0. With "1", entries are picked by sourceIndex
            // instead.
            loadSourceQueue(!adSpace.getFirstSS().equals("1"));
        } else {
            if (firstStrategy.equals("0")) {
                startStage(secondStrategy);
            } else if (secondStrategy.equals("0")) {
                startStage(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        }
    }

    /**
     * Sources 1, 3, 6 and 9 of the second stage are loaded at the same time, each only when its ID
     * is non-null and non-empty; every response, success or failure, adds one BidEntity and posts
     * one message to resultHandler.
     */
    private void loadSecondStage() {
        //二轮瀑布流
        if (secondStage == null || secondStage.getSecondSize() == 0) {
            if (firstStrategy.equals("1")) {
                startStage(secondStrategy);
            } else if (secondStrategy.equals("1")) {
                startStage(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        } else {
            // A fresh list for this round; resultHandler sorts and reads it once all expected
            // responses have arrived.
            results = new ArrayList<>();
            //二轮竞价瀑布流
            if (secondStage.getSource1() != null && !"".equals(secondStage.getSource1())) {
                //获取该广告位ID tx的ecpm
                txLoader.load(activity, secondStage.getSource1(), listener, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        // A loaded ad is not shown yet; it waits in its loader until resultHandler
                        // picks the winner.
                        results.add(new BidEntity(ecpm, secondStage.getSource1(), AdType.TX));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 adError) {
                        lastError = adError;
                        // A failed source is recorded with eCPM -1 so that it still counts as a
                        // response; -1 also marks it as excluded from showing and loss reports.
                        results.add(new BidEntity(-1, secondStage.getSource1(), AdType.TX));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (secondStage.getSource3() != null && !"".equals(secondStage.getSource3())) {
                //获取该广告位ID ks的ecpm
                ksLoader.load(activity, secondStage.getSource3(), listener, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        results.add(new BidEntity(ecpm, secondStage.getSource3(), AdType.KS));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 adError) {
                        lastError = adError;
                        results.add(new BidEntity(-1, secondStage.getSource3(), AdType.KS));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (secondStage.getSource6() != null && !"".equals(secondStage.getSource6())) {
                //获取该广告位ID zy的ecpm
                zyLoader.loadAd(activity, secondStage.getSource6(), listener, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        results.add(new BidEntity(ecpm, secondStage.getSource6(), AdType.ZY));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 adError) {
                        lastError = adError;
                        results.add(new BidEntity(-1, secondStage.getSource6(), AdType.ZY));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (secondStage.getSource9() != null && !"".equals(secondStage.getSource9())) {
                //获取该广告位ID ms的ecpm
                msLoader.load(activity, secondStage.getSource9(), listener, container, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        results.add(new BidEntity(ecpm, secondStage.getSource9(), AdType.MS));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 adError) {
                        lastError = adError;
                        results.add(new BidEntity(-1, secondStage.getSource9(), AdType.MS));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * Responses counted in the current second-stage round; it is reset to 0 once the round
     * completes.
     */
    int responseCount = 0;
    private List<BidEntity> results;
    // Collects bidding responses; once all second-stage sources answered, shows the highest bid
    @SuppressLint("HandlerLeak")
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The round completes only when the count equals getSecondSize(); if fewer responses
            // arrive than that size, no ad is shown and no next stage starts. Messages are handled
            // on the Looper of the thread that built this object, so the count updates run one
            // after another.
            if (++responseCount == secondStage.getSecondSize()) {
                responseCount = 0;
                // Ascending sort puts the highest bid last. Because the sort is stable, among
                // equal bids the latest one to arrive ends up last and wins. For example, TX 300,
                // KS -1 and MS 500 become [KS -1, TX 300, MS 500].
                Collections.sort(results, new Comparator<BidEntity>() {
                    @Override
                    public int compare(BidEntity a, BidEntity b) {
                        return a.getEcpm() - b.getEcpm();
                    }
                });
                for (BidEntity result : results) {
                }
                // A last entry of -1 means every source failed, so the second stage falls through
                // like an empty one.
                if (results.get(results.size() - 1).getEcpm() == -1) {
                    if (firstStrategy.equals("1")) {
                        startStage(secondStrategy);
                    } else if (secondStrategy.equals("1")) {
                        startStage(thirdStrategy);
                    } else {
                        listener.onError(lastError);
                    }
                    return;
                }
                // The winning bid is scaled by the coefficient with integer division; for example,
                // 333 * 50 / 100 = 166.
                if (permissionEnabled) {
                    winner = new ExpEntity(results.get(results.size() - 1).getEcpm() * coefficient / 100,
                            results.get(results.size() - 1).getAdType());
                }
                // Only TX, MS, ZY and KS can win here, since these are the only networks this
                // stage loads.
                switch (results.get(results.size() - 1).getAdType()) {
                    case TX: {
                        showTxAd();
                        break;
                    }
                    case MS: {
                        showMsAd();
                        break;
                    }
                    case ZY: {
                        showZyAd();
                        break;
                    }
                    case KS: {
                        showKsAd();
                        break;
                    }
                    default:
                        break;
                }
                // Loss reports are sent after the winner's show has been called.
                reportLosers();
            }
        }
    };
    /**
     * Scaled eCPM and type of the ad that was shown, set only when permissionEnabled is true.
     */
    private ExpEntity winner;

    /**
     * Every entry except the last, which is the winner, gets a loss report from its own loader, as
     * long as it actually loaded (eCPM not -1). In the example [KS -1, TX 300, MS 500], KS is
     * skipped and TX is told of a loss against 500.
     */
    private void reportLosers() {
        for (int i = 0; i < results.size() - 1; i++) {
            switch (results.get(i).getAdType()) {
                case TX:
                    if (results.get(i).getEcpm() != -1) {
                        reportTxLoss();
                    }
                    break;
                case MS:
                    if (results.get(i).getEcpm() != -1) {
                        reportMsLoss();
                    }
                    break;
                case ZY:
                    if (results.get(i).getEcpm() != -1) {
                        reportZyLoss();
                    }
                    break;
                case KS:
                    if (results.get(i).getEcpm() != -1) {
                        reportExposureFailed();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The KS loss report names the winning network's kind from the winner's type, falling back to
     * "other", and passes the winner's eCPM as the price that won.
     */
    private void reportExposureFailed() {
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        String adnName = "";
        switch (results.get(results.size() - 1).getAdType()) {
            case TX:
                adnName = "guangdiantong";
                break;
            case CSJ:
                adnName = "chuanshanjia";
                break;
            case BD:
                adnName = "baidu";
                break;
            default:
                adnName = "other";
                break;
        }
        adExposureFailedReason.setAdnName(adnName);
        adExposureFailedReason.setAdnType(2);
        adExposureFailedReason.setWinEcpm(results.get(results.size() - 1).getEcpm());
        ksLoader.reportExposureFailed(adExposureFailedReason);
    }

    private void reportZyLoss() {
        // The winner's eCPM and type are passed to the ZY loader as the bid it lost to.
        zyLoader.notifyLoss(results.get(results.size() - 1).getEcpm(), results.get(results.size() - 1).getAdType());
    }

    private void reportMsLoss() {
        msLoader.reportLoss();
    }

    private void reportTxLoss() {
        // The TX loader receives the winning eCPM.
        txLoader.reportLoss(results.get(results.size() - 1).getEcpm());
    }

    private void showZyAd() {
        // Before showing, a ZY winner is told the runner-up's eCPM when there is one above 0; for
        // example, [TX 300, ZY 500] sends 300.
        if (results.size() > 1 && results.get(results.size() - 2).getEcpm() > 0) {
            zyLoader.notifyWin(results.get(results.size() - 2).getEcpm());
        }
        zyLoader.showAd(container);
    }

    private void showMsAd() {
        msLoader.show(container);
    }

    private void showKsAd() {
        ksLoader.show(container);
    }

    private void showTxAd() {
        txLoader.show(container);
    }

    /**
     * Loads one first-stage source. Observable.create with no scheduler runs subscribe at once on
     * the calling thread, and each failure calls this method again for the next entry, so the
     * queue is walked one load at a time.
     */
    private void loadSourceQueue(boolean sequence) {
        // Wraps sourceIndex back to the start of the queue; with an empty queue it stays 0, and
        // get(0) then throws, which reaches onError and moves on to the next stage.
        if (sourceIndex == sourceQueue.size()) {
            sourceIndex = 0;
        }
        // Incremented before the entry is picked, so in sequential mode the first call reads index
        // 0.
        stepCount++;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The sequence flag decides whether stepCount or sourceIndex chooses the entry.
                AdEntity entity = sourceQueue.get(sequence ? stepCount - 1 : sourceIndex);
                // Only TX, MS, ZY, KS and CSJ are loaded here; BD and SIGMOB entries reach the
                // default case and count as failures.
                switch (entity.getAdType()) {
                    case TX:
                        txLoader.load(activity, entity.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // A successful load shows the ad and emits nothing, which ends the
                                // walk with this source.
                                if (permissionEnabled) {
                                    winner = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.show(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                // Failure emits false, which moves onNext to the next source or to
                                // the next stage.
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case MS:
                        msLoader.load(activity, entity.getAdId(), listener, container, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winner = new ExpEntity(ecpm * coefficient / 100, AdType.MS);
                                }
                                msLoader.show(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case ZY:
                        zyLoader.loadAd(activity, entity.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winner = new ExpEntity(ecpm * coefficient / 100, AdType.ZY);
                                }
                                zyLoader.showAd(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case KS:
                        ksLoader.load(activity, entity.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winner = new ExpEntity(ecpm * coefficient / 100, AdType.KS);
                                }
                                ksLoader.show(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case CSJ:
                        csjLoader.load(activity, entity.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // For CSJ the eCPM used for winner comes from the show callback,
                                // not from the load.
                                csjLoader.show(container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permissionEnabled) {
                                            winner = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    // An unsupported type is skipped as a failed step.
                    default:
                        emitter.onNext(false);
                        break;
                }
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean result) {
                // Advanced on every step, so a non-sequential pass moves on through the queue.
                sourceIndex++;
                if (result) {
                    return;
                }
                // A pass ends after as many steps as the queue has entries; for a queue of 3, the
                // third failure starts the next stage.
                if (stepCount == sourceQueue.size()) {
                    if (firstStrategy.equals("0")) {
                        startStage(secondStrategy);
                    } else if (secondStrategy.equals("0")) {
                        startStage(thirdStrategy);
                    } else {
                        listener.onError(lastError);
                    }
                } else {
                    loadSourceQueue(sequence);
                }
            }

            // An exception thrown in subscribe, such as the out-of-range get on an empty queue,
            // lands here and moves on to the next stage in the same way a finished pass does.
            @Override
            public void onError(Throwable throwable) {
                //消息失败
                if (firstStrategy.equals("0")) {
                    startStage(secondStrategy);
                } else if (secondStrategy.equals("0")) {
                    startStage(thirdStrategy);
                } else {
                    listener.onError(lastError);
                }
            }

            @Override
            public void onComplete() {
                //消息接受完成
            }
        });
    }


    private void loadThirdStage() {
        //三轮瀑布流
        // The infos of all third stages are flattened into one list, in stage order and then
        // info order within each stage. That list is walked one item at a time from the start.
        // No stages, or stages without infos, fall through at once.
        infos = new ArrayList<>();
        // A null stage list leaves infos empty, so the stage falls through below.
        if (thirdStages != null) {
            for (int i = 0; i < thirdStages.size(); i++) {
                DataBean.AdSpaceListDTO.ThirdStageDTO se = thirdStages.get(i);
                infos.addAll(se.getInfos());
            }
        }
        if (infos.isEmpty()) {
            if (firstStrategy.equals("2")) {
                startStage(secondStrategy);
            } else if (secondStrategy.equals("2")) {
                startStage(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        } else {
            // The walk always starts at the first flattened entry.
            infoIndex = 0;
            loadInfo();
        }
    }

    /**
     * Loads the entry at infoIndex; like loadSourceQueue, subscribe runs at once and each failure
     * calls this method again for the next entry.
     */
    private void loadInfo() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO entity = infos.get(infoIndex);
                // The source type picks the network. "source1" loads through TX and "source2"
                // through CSJ, using the entry's sign as the ad ID. Any other type counts as a
                // failed entry.
                switch (entity.getSourceType()) {
                    case "source1":
                        txLoader.load(activity, entity.getSign(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winner = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.show(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case "source2":
                        csjLoader.load(activity, entity.getSign(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                csjLoader.show(container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permissionEnabled) {
                                            winner = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(AdError2 adError) {
                                lastError = adError;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    default:
                        emitter.onNext(false);
                        break;
                }
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    return;
                }
                // After the last entry fails, the next stage is picked by the same strategy-slot
                // check used by the other stages, with code "2".
                if (infoIndex == infos.size() - 1) {
                    if (firstStrategy.equals("2")) {
                        startStage(secondStrategy);
                    } else if (secondStrategy.equals("2")) {
                        startStage(thirdStrategy);
                    } else {
                        listener.onError(lastError);
                    }
                } else {
                    // Moves to the next entry; a successful load never gets here, because it emits
                    // nothing.
                    infoIndex++;
                    loadInfo();
                }
            }

            // An exception here ends the third stage with no next stage and no onError call.
            @Override
            public void onError(Throwable throwable) {
                //消息失败
            }

            @Override
            public void onComplete() {
                //消息接受完成
            }
        });
    }
}
