/*
 * Picks and shows one banner ad for a configured ad space by running up to three loading stages,
 * in an order read from a comma-separated strategy string. The constructor checks its input, looks
 * up the space configuration, creates one loader per ad source and dispatches the first strategy
 * entry. A stage that has nothing to load, or whose attempts all fail, passes control to the next
 * strategy entry; when no entry is left, the callback gets the most recent error. Stage "0" tries
 * sources one at a time in sorted order. Stage "1" loads every configured source at once and shows
 * the highest bid after a Handler has counted every reply. Stage "2" walks a flat list of
 * third-stage entries in turn. Loader callbacks write shared fields such as lastError, winPrice,
 * adResults and the index counters, and the next step reads them.
 */
package com.zenriria.ads.banner;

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
import com.zenriria.util.SdkInitChecker;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.network.bean.DataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One instance serves one load-and-show attempt for one container, and construction itself starts
 * loading. No public method is exposed, so results reach the caller only through the
 * InteractionListener2 callback.
 */
public class BannerAdManager {
    /**
     * All the work starts here. The constructor returns early, after reporting through the
     * callback, when the id is empty or the SDK is not initialized.
     */
    public BannerAdManager(AdConfig cfg, Activity activity, ViewGroup container, InteractionListener2 cb) {
        this.activity = activity;
        this.callback = cb;
        this.container = container;
        this.adSpaceId = cfg.getCodeId();
        this.bidFlag = cfg.isBidding();
        // A null listener is replaced with one whose methods do nothing, so later code can call
        // callback without null checks.
        if (cb == null) {
            cb = new InteractionListener2() {
                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onError(AdError2 adError) {

                }

                @Override
                public void onLoaded() {

                }

            };
            this.callback = cb;
        }
        // An empty or null id reports code 200 and stops before any loader is created.
        if (TextUtils.isEmpty(adSpaceId)) {
            cb.onError(new AdError2(200,"广告位ID不能为空"));
            return;
        }
        // Set before any stage runs, so a stage that falls through without trying a source still
        // reports a non-null error.
        lastError = new AdError2(1001, "获取该广告配置失败");

        // This check comes after the id check, so an empty id is reported even when initialization
        // is missing.
        if (!SdkInitChecker.isInitialized()) {
            cb.onError(new AdError2(201,"请先初始化"));
            return;
        }


        spaceConfig = AdDataManager.getInstance().findAdSpace(adSpaceId);
        // Only a space whose ad types value equals "4" is handled; a missing space or any other
        // value reports error 200.
        if (spaceConfig != null && spaceConfig.getAdTypes().equals("4")) {
            // Each loader is created once here and reused by every stage; all load paths below
            // expect these fields to be non-null.
            txManager = new TxBannerLoader();
            ksManager = new KsBannerLoader();
            zyManager = new ZyBannerAd();
            msManager = new MsBannerLoader();
            csjManager = new CsjBannerLoader();

            spaceConfig.getFirstStage();
            secondStage = spaceConfig.getSecondStage();
            thirdStages = spaceConfig.getThirdStage();

            coefficient = spaceConfig.getCoefficients();
            // Only a flag of exactly 1 turns on the permission checks that guard most winPrice
            // assignments.
            permissionEnabled = spaceConfig.getPermissionFlag() == 1;

            // The strategy needs exactly three parts. For example, "2,0,1" runs the third stage,
            // then the first, then the second. Any other count leaves all three values at "-99",
            // which dispatchStrategy ignores, so nothing loads after onLoaded.
            if (spaceConfig.getAppStrategy() != null) {
                String[] split = spaceConfig.getAppStrategy().split(",");
                if (split.length == 3) {
                    strategyFirst = split[0];
                    strategySecond = split[1];
                    strategyThird = split[2];
                }
            }
            // Called once the configuration is accepted, before any source load has started.
            cb.onLoaded();
            dispatchStrategy(strategyFirst);

        }else {
            cb.onError(new AdError2(200, "读取广告类型出错，请检查该广告位是否与广告对应"));

        }
    }




    private ViewGroup container;
    private InteractionListener2 callback;
    private Activity activity;
    /**
     * Configuration of the looked-up space; set only when the constructor gets past its checks.
     */
    private DataBean.AdSpaceListDTO spaceConfig;
    private DataBean.AdSpaceListDTO.SecondStageDTO secondStage;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO> thirdStages;

    /**
     * Most recent failure; each fall-through chain reports it once it runs out of strategy
     * entries.
     */
    private AdError2 lastError;
    /**
     * Percentage applied to a loaded ecpm with integer division: ecpm 500 with coefficient 80
     * gives 500 * 80 / 100 = 400.
     */
    private int coefficient;
    private boolean permissionEnabled;
    private String adSpaceId;

    private TxBannerLoader txManager;
    private ZyBannerAd zyManager;
    private MsBannerLoader msManager;
    private KsBannerLoader ksManager;
    private CsjBannerLoader csjManager;

    /**
     * Second-stage replies, one entry per source that answered; an ecpm of -1 marks a failed load.
     */
    private List<BidEntity> adResults;
    /**
     * Scaled price of the ad being shown, written by the stage that shows it.
     */
    private ExpEntity winPrice;
    /**
     * The three strategy slots; "-99" stays in place unless the app strategy splits into three
     * parts.
     */
    private String strategyFirst = "-99";
    private String strategySecond = "-99";
    private String strategyThird = "-99";

    private List<AdEntity> priorityItems;
    /**
     * Number of first-stage attempts started in the current run; reset in loadFirstStage.
     */
    private int priorityCount = 0;
    /**
     * Round-robin position in priorityItems; loadFirstStage does not reset it, and it wraps to 0
     * when it reaches the list size.
     */
    private int priorityIndex = 0;
    /**
     * Taken from AdConfig.isBidding() and passed through to every KS showAd call.
     */
    private boolean bidFlag;


    /**
     * Builds the first-stage candidates from four source slots. A priority value of 0 leaves that
     * slot out; the id comes from the first stage and the type is fixed per slot (source2 as CSJ,
     * source1 as TX, source9 as MS, source3 as KS).
     */
    private void buildPriorityList(){
        priorityItems = new ArrayList<>();

        if (spaceConfig.getFirstPriority().getSource2()!=0) {
            priorityItems.add(new AdEntity(spaceConfig.getFirstStage().getSource2(), spaceConfig.getFirstPriority().getSource2(), AdType.CSJ));
        }

        if (spaceConfig.getFirstPriority().getSource1()!=0) {
            priorityItems.add(new AdEntity(spaceConfig.getFirstStage().getSource1(), spaceConfig.getFirstPriority().getSource1(), AdType.TX));
        }

        if (spaceConfig.getFirstPriority().getSource9()!=0) {
            priorityItems.add(new AdEntity(spaceConfig.getFirstStage().getSource9(), spaceConfig.getFirstPriority().getSource9(), AdType.MS));
        }

        if (spaceConfig.getFirstPriority().getSource3()!=0) {
            priorityItems.add(new AdEntity(spaceConfig.getFirstStage().getSource3(), spaceConfig.getFirstPriority().getSource3(), AdType.KS));
        }


        // Sorts in ascending order of getEcpm(); Collections.sort is stable, so equal values keep
        // the insertion order above.
        Collections.sort(priorityItems, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity a, AdEntity b) {
                return a.getEcpm()-b.getEcpm();
            }
        });
    }

    /**
     * Maps "0", "1" and "2" to the three stages; any other value, including the "-99" default,
     * matches no case and does nothing.
     */
    private void dispatchStrategy(String strategy){
        switch (strategy){
            case "0":
                loadFirstStage();
                break;
            case "1":
                loadSecondStage();
                break;
            case "2":
                loadThirdStage();
                break;
        }
    }

    /**
     * Position of the third-stage entry currently being tried.
     */
    private int infoIndex;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO> infos;

    /**
     * Each call builds a new Observable for the entry at infoIndex. A failure emits false, and the
     * observer either moves to the next index and calls this method again, or ends the stage.
     */
    private void loadThirdStageInfos() {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Only the "source1" and "source2" types start a load; any other type counts as a
                // failure. A successful load shows the ad and emits nothing; only a failure emits
                // false, which drives the retry below.
                DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO info = infos.get(infoIndex);
                switch (info.getSourceType()) {
                    case "source1":

                        txManager.loadAd(activity, info.getSign(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // Scaled load price, e.g. ecpm 1000 with coefficient 90 records
                                // 900.
                                winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                txManager.showAd(activity, container, false);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case "source2":
                        csjManager.loadAd(activity, info.getSign(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // CSJ is shown at once. The price recorded here uses the ecpm
                                // captured at load time; the first-stage CSJ path records the
                                // value passed to onEcpmReceived instead.
                                csjManager.showAd(container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int showEcpm) {
                                        // 使用加载时返回的 ecpm
                                        if (permissionEnabled) {
                                            winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    default:
                        emitter.onNext(false);
                        break;

                }


            }
        })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean it) {
                        // True is never emitted, so every emission here is a failure.
                        if (!it) {
                            // For example, with three entries a failure at index 2 ends the stage,
                            // while failures at 0 or 1 move on to the next entry. Ending the stage
                            // hands over to the strategy entry after the one that named stage "2",
                            // or reports lastError.
                            if (infoIndex == infos.size() - 1) {
                                if (strategyFirst.equals("2")) {
                                    dispatchStrategy(strategySecond);
                                } else {
                                    if (strategySecond.equals("2")) {
                                        dispatchStrategy(strategyThird);
                                    } else {
                                        callback.onError(lastError);
                                    }
                                }
                            } else {

                                infoIndex++;
                                loadThirdStageInfos();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts every configured source at once. Each reply, success or failure, adds one entry to
     * adResults and posts message 0. The handler acts once the count equals getSecondSize(), so
     * that value must match the number of non-empty source ids checked below.
     */
    private void loadSecondStage() {
        // A missing stage or a size of 0 falls straight through to the next strategy entry, or to
        // the error.
        if (secondStage == null || secondStage.getSecondSize() == 0) {
            if (strategyFirst.equals("1")) {
                dispatchStrategy(strategySecond);
            } else {
                if (strategySecond.equals("1")) {
                    dispatchStrategy(strategyThird);
                } else {
                    callback.onError(lastError);
                }
            }
            return;
        }
        // A fresh list for each run of this stage, filled in whatever order the loaders reply.
        adResults = new ArrayList<>();
        // Null or empty ids are skipped, so that source sends no reply to the handler.
        if (secondStage.getSource1() != null && !"".equals(secondStage.getSource1())) {
            txManager.loadAd(activity, secondStage.getSource1(), callback, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int ecpm) {
                    adResults.add(new BidEntity(ecpm, secondStage.getSource1(), AdType.TX));
                    // The handler does the counting and picks the winner in handleMessage, on the
                    // thread whose Looper the Handler was bound to when the manager was built.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource1(), AdType.TX));
                    handler.sendEmptyMessage(0);
                }
            });

        }
        if (secondStage.getSource3() != null && !"".equals(secondStage.getSource3())) {
            ksManager.loadAd(activity, secondStage.getSource3(), callback, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int ecpm) {
                    adResults.add(new BidEntity(ecpm, secondStage.getSource3(), AdType.KS));
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource3(), AdType.KS));
                    handler.sendEmptyMessage(0);
                }
            });
        }
        if (secondStage.getSource6() != null && !"".equals(secondStage.getSource6())) {
            zyManager.load(activity, secondStage.getSource6(), callback, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int ecpm) {
                    adResults.add(new BidEntity(ecpm, secondStage.getSource6(), AdType.ZY));
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource6(), AdType.ZY));
                    handler.sendEmptyMessage(0);
                }
            });
        }
        if (secondStage.getSource9() != null && !"".equals(secondStage.getSource9())) {
            // This loader's loadAd takes no coefficient, unlike the other three.
            msManager.loadAd(activity, secondStage.getSource9(), callback, adSpaceId, new LoadListener() {
                @Override
                public void onAdLoaded(int ecpm) {
                    adResults.add(new BidEntity(ecpm, secondStage.getSource9(), AdType.MS));
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource9(), AdType.MS));
                    handler.sendEmptyMessage(0);
                }
            });
        }

    }

    private void loadThirdStage() {
        // Info entries from every third-stage group are flattened in list order and tried one by
        // one from index 0. No groups, or groups without infos, fall through at once.
        infos=new ArrayList<>();
        // A null list is treated the same as a list of groups with no entries.
        if (thirdStages != null) {
            for (int i = 0; i < thirdStages.size(); i++) {
                DataBean.AdSpaceListDTO.ThirdStageDTO thirdStage = thirdStages.get(i);
                infos.addAll(thirdStage.getInfos());
            }
        }
        if (infos.isEmpty()) {
            if (strategyFirst.equals("2")) {
                dispatchStrategy(strategySecond);
            } else {
                if (strategySecond.equals("2")) {
                    dispatchStrategy(strategyThird);
                } else {
                    callback.onError(lastError);
                }
            }
            return;
        }
        // Every run of this stage starts again from the first flattened entry.
        infoIndex = 0;

        loadThirdStageInfos();
    }

    /**
     * Builds the candidate list only when both the first stage and its priorities exist. The check
     * below short-circuits, so priorityItems is read only after it has been built.
     */
    private void loadFirstStage() {
        if (spaceConfig.getFirstStage() != null && spaceConfig.getFirstPriority() != null) {
            buildPriorityList();
        }
        if (spaceConfig.getFirstStage() == null || spaceConfig.getFirstPriority() == null || priorityItems.isEmpty()) {
            if (strategyFirst.equals("0")) {
                dispatchStrategy(strategySecond);
            } else {
                if (strategySecond.equals("0")) {
                    dispatchStrategy(strategyThird);
                } else {
                    callback.onError(lastError);
                }
            }
            return;
        }

        // Starts a new round of attempts; priorityIndex keeps its value from before.
        priorityCount = 0;
        // A first SS value of "1" selects round-robin order (typ false); any other value walks the
        // sorted list from the start (typ true).
        if (spaceConfig.getFirstSS().equals("1")) {
            loadPriorityAd(false);
        } else {
            loadPriorityAd(true);
        }
    }

    /**
     * Counts second-stage replies and goes back to 0 once a full round has been handled.
     */
    int messageCount=0;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ++messageCount;
            if (messageCount == secondStage.getSecondSize()) {
                messageCount = 0;
                Collections.sort(adResults, new Comparator<BidEntity>() {
                    @Override
                    public int compare(BidEntity o1, BidEntity o2) {
                        return o1.getEcpm() - o2.getEcpm();
                    }
                });
                // The highest value being -1 means no source loaded, so the stage falls through
                // the same way an empty stage does.
                if (adResults.get(adResults.size() - 1).getEcpm() == -1) {
                    if (strategyFirst.equals("1")) {
                        dispatchStrategy(strategySecond);
                    } else {
                        if (strategySecond.equals("1")) {
                            dispatchStrategy(strategyThird);
                        } else {
                            callback.onError(lastError);
                        }
                    }
                } else {
                    if (permissionEnabled) {
                        // Winner's price scaled by the coefficient, e.g. 500 * 80 / 100 = 400.
                        winPrice = new ExpEntity(adResults.get(adResults.size() - 1).getEcpm() * coefficient / 100, adResults.get(adResults.size() - 1).getAdType());
                    }
                    // This stage only adds TX, KS, ZY and MS entries, and each of those types has
                    // a case here.
                    switch (adResults.get(adResults.size() - 1).getAdType()) {
                        case TX:
                            showTxAd();
                            break;
                        case KS:
                            showKsAd();
                            break;
                        case ZY:
                            showZyAd();
                            break;
                        case MS:
                            showMsAd();
                            break;
                    }
                    // Loss reports go out after the winner has been told to show.
                    reportLosses();
                }
            }

        }
    };


    /**
     * Visits every entry except the last, which is the winner, and skips failed (-1) entries. Each
     * losing loader gets a report built from the winner's ecpm and type.
     */
    private void reportLosses() {
        for (int i = 0; i < adResults.size() - 1; i++) {
            switch (adResults.get(i).getAdType()) {
                case TX:
                    if (adResults.get(i).getEcpm() != -1) {
                        reportTxLoss();
                    }
                    break;
                case KS:
                    if (adResults.get(i).getEcpm() != -1) {
                        reportKsFailure();
                    }
                    break;
                case ZY:
                    if (adResults.get(i).getEcpm() != -1) {
                        reportZyLoss();
                    }
                    break;
                case MS:
                    if (adResults.get(i).getEcpm() != -1) {
                        reportMsLoss();
                    }
                    break;
            }
        }
    }

    /**
     * Builds an exposure-failed reason that names the winner's network by a label chosen from its
     * type, and carries the winner's ecpm. ZY and MS winners get the default label.
     */
    private void reportKsFailure() {
        String adn = "";
        AdExposureFailedReason reason = new AdExposureFailedReason();
        switch (adResults.get(adResults.size() - 1).getAdType()) {
            case TX:
                adn = "guangdiantong";
                break;
            case BD:
                adn = "baidu";
                break;
            case CSJ:
                adn = "chuanshanjia";
                break;
            default:
                adn = "other";
                break;
        }
        reason.setAdnName(adn);
        reason.setAdnType(2);
        reason.setWinEcpm(adResults.get(adResults.size() - 1).getEcpm());
        ksManager.reportExposureFailed(reason);
    }


    /**
     * Sends the winner's ecpm and type to the ZY loader.
     */
    private void reportZyLoss() {
        zyManager.reportSource(adResults.get(adResults.size() - 1).getEcpm(), adResults.get(adResults.size() - 1).getAdType());
    }

    /**
     * Sends the winner's ecpm to the TX loader as its loss price.
     */
    private void reportTxLoss() {
        txManager.notifyLoss(adResults.get(adResults.size() - 1).getEcpm());
    }


    /**
     * The MS loss notice carries no price.
     */
    private void reportMsLoss() {
        msManager.notifyLoss();
    }

    /**
     * Passes the runner-up's ecpm when there is one and it is positive, else 0. With -1, 300, 500
     * and KS at 500, KS is shown with 300.
     */
    private void showKsAd() {
        if (adResults.size() > 1 && adResults.get(adResults.size() - 2).getEcpm() > 0) {
            ksManager.showAd(activity, bidFlag, adResults.get(adResults.size() - 2).getEcpm(), container);
        } else {
            ksManager.showAd(activity, bidFlag, 0, container);
        }
    }

    private void showMsAd() {
        msManager.showAd(container);
    }

    /**
     * The second-stage winner is shown with true as the last argument; the first and third stages
     * pass false.
     */
    private void showTxAd() {
        txManager.showAd(activity, container,true);

    }

    private void showZyAd() {
        zyManager.render(container);
    }

    /**
     * @param typ 为 true 时按已加载次数依次取广告源，否则按轮询下标取
     */
    private void loadPriorityAd(final boolean typ) {

        // Wraps the round-robin position. For example, with three items and priorityIndex at 2,
        // attempts pick index 2, then 0 after the wrap, then 1.
        if (priorityIndex == priorityItems.size()) {
            priorityIndex = 0;
        }
        // Incremented before the load, so sequential mode picks index priorityCount - 1: 0 on the
        // first attempt, 1 on the second.
        priorityCount++;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AdEntity model = priorityItems.get(typ ? priorityCount - 1 : priorityIndex);
                switch (model.getAdType()) {
                    // Each case shows its ad as soon as it loads and emits nothing; only a load
                    // failure emits false.
                    case TX:
                        txManager.loadAd(activity, model.getAdId(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txManager.showAd(activity, container, false);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });

                        break;
                    case KS:
                        ksManager.loadAd(activity, model.getAdId(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.KS);
                                }
                                // First-stage KS ads are always shown with 0 as the second price.
                                ksManager.showAd(activity, bidFlag, 0, container);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case ZY:
                        zyManager.load(activity, model.getAdId(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.ZY);
                                }
                                zyManager.render(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case MS:
                        msManager.loadAd(activity, model.getAdId(), callback, adSpaceId, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.MS);
                                }
                                msManager.showAd(container);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case CSJ:
                        csjManager.loadAd(activity, model.getAdId(), callback, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                csjManager.showAd(container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permissionEnabled) {
                                            // The parameter hides the load-time ecpm, so the price
                                            // recorded here is the value reported at show time.
                                            winPrice = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                }
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean it) {
                // Advances on every emission; since only failures emit, the round-robin position
                // moves past each failed source.
                priorityIndex++;
                if (!it) {
                    // Stops after as many attempts as there are items, so each item is tried at
                    // most once per run.
                    if (priorityCount != priorityItems.size()) {
                        loadPriorityAd(typ);
                    } else {
                        // Once every candidate has failed, hands over to the strategy entry after
                        // the one that named stage "0", or reports lastError.
                        if (strategyFirst.equals("0")){
                            dispatchStrategy(strategySecond);
                        }else {
                            if (strategySecond.equals("0")){
                                dispatchStrategy(strategyThird);
                            }else {
                                callback.onError(lastError);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
