/*
 * Loads a native ad for one ad space by running up to three stages in the order set by a
 * comma-separated strategy string. Code "0" tries first-stage sources one at a time by ascending
 * priority value. Code "1" requests every second-stage source at once and shows the highest eCPM
 * bid. Code "2" tries third-stage entries one at a time. The constructor validates input, reads
 * the ad space config and starts the first strategy; when a stage runs out of sources, it checks
 * which strategy slot holds its own code to pick the next stage, or it reports lastError.
 * Successful loads render into the container inside the loader callbacks, while failures return
 * through RxJava emitters or, for bidding, through a Handler that counts replies.
 */
package com.zenriria.ads.nativead;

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
import com.zenriria.util.SdkInitChecker;
import com.zenriria.listener.NativeListener;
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
 * 瀑布流查询广告
 */
public class AdWaterfallLoader {

    /**
     * Activity, listener and container are kept for the loader's whole life because every stage,
     * load call and render call reuses them.
     */
    private Activity activity;
    private NativeListener loadListener;
    private ViewGroup container;
    /**
     * Ad space entry found by adSpaceId; it stays null only when the constructor returned early,
     * and then no stage runs.
     */
    private DataBean.AdSpaceListDTO adSpaceConfig;
    /**
     * Bidding config. Its getSecondSize() must equal the number of non-empty IDs among source1,
     * source3, source6 and source9, because resultHandler decides the auction only when that many
     * replies have arrived.
     */
    private DataBean.AdSpaceListDTO.SecondStageDTO secondStage;
    /**
     * Third-stage groups; loadThirdStage flattens the infos of every group into pendingInfos in
     * list order.
     */
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO> thirdStages;
    /**
     * Percentage applied to a winning eCPM before caching: eCPM 500 with coefficient 80 gives 500
     * * 80 / 100 = 400, and integer division turns 199 * 50 / 100 into 99.
     */
    private int coefficient;
    /**
     * True only when the config's permission flag is exactly 1; every write to winInfo checks it.
     */
    private boolean permissionEnabled;
    /**
     * Scaled price and network of the latest successful load, overwritten by each later success
     * while permissionEnabled is true.
     */
    private com.zenriria.entity.ExpEntity winInfo;

    // 策略 私有变量
    private String firstStrategy = "-99"; // 第一个策略字段
    /**
     * All three strategy fields keep "-99" unless the app strategy splits into exactly three
     * parts; "-99" matches no case in dispatchStrategy, so then no request follows onLoaded.
     */
    private String secondStrategy = "-99"; // 第二个策略字段
    private String thirdStrategy = "-99"; // 第三个策略字段

    // 策略 第一阶段
    private int launchedCount = 0;
    /**
     * Index into sourceItems used when the first SS flag equals "1". It advances on every failure,
     * wraps to 0 at the list size and is not reset by loadFirstStage.
     */
    private int sourceCursor = 0;
    /**
     * First-stage sources, rebuilt and sorted by buildSourceList on each first-stage run.
     */
    private List<com.zenriria.entity.AdEntity> sourceItems;

    // 策略 第二阶段
    private List<com.zenriria.entity.BidEntity> sourceResults;
    /**
     * Number of second-stage replies, success or failure, seen so far; reset to 0 once the auction
     * is decided so a later run counts from zero.
     */
    int receivedCount = 0;
    @SuppressLint("HandlerLeak")
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each reply posts one message, so with three sources the first two messages only
            // increment. If getSecondSize() is larger than the real number of requests the auction
            // never runs; if it is smaller, the auction runs on partial results.
            receivedCount++;
            if (receivedCount == secondStage.getSecondSize()) {
                receivedCount = 0;
                // 1. 排序
                Collections.sort(sourceResults, new Comparator<com.zenriria.entity.BidEntity>() {
                    @Override
                    public int compare(com.zenriria.entity.BidEntity o1, com.zenriria.entity.BidEntity o2) {
                        return o1.getEcpm() - o2.getEcpm();
                    }
                });
                // 2. 判断是否获取成功
                if (sourceResults.get(sourceResults.size() - 1).getEcpm() == -1) {
                    // The next stage depends on which slot holds "1": strategy "1,0,2" moves on to
                    // the waterfall, "0,1,2" moves on to the third stage, and "0,2,1" reports
                    // lastError.
                    if (firstStrategy.equals("1")) {
                        dispatchStrategy(secondStrategy);
                    } else {
                        if (secondStrategy.equals("1")) {
                            dispatchStrategy(thirdStrategy);
                        } else {
                            loadListener.onError(lastError);
                        }
                    }
                } else {
                    // 3. 排序成功 缓存信息
                    if (permissionEnabled) {
                        // Caches the winner's scaled price, e.g. eCPM 500 with coefficient 90
                        // gives 450.
                        winInfo = new com.zenriria.entity.ExpEntity(sourceResults.get(sourceResults.size() - 1).getEcpm() * coefficient / 100, sourceResults.get(sourceResults.size() - 1).getAdType());
                    }
                    // 4. 判断DSP 调用固定方法
                    switch (sourceResults.get(sourceResults.size() - 1).getAdType()) {
                        case TX:
                            // 调用广点通
                            showTxAd();
                            break;
                        case KS:
                            // 调用快手广告
                            showKsAd();
                            break;
                        case ZY:
                            showZyAd();
                            break;
                        case MS:
                            showMsAd();
                            break;
                        default:
                            break;
                    }
                    // 5. 上报DSP 比价失败广告
                    notifyLosses();
                }
            }
        }
    };

    // 第三个阶段
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO> pendingInfos;
    private int infoIndex;

    // 错误信息
    private com.zenriria.listener.AdError2 lastError;

    // 快手广告
    private KsNativeAd ksLoader;

    // 广点广告
    private TxNativeAd txLoader;

    // 自研广告
    private NativeAdManager zyLoader;

    // 穿山甲广告
    private CsjNativeAd csjLoader;

    // 铭盛广告
    private MsNativeAd msLoader;


    //广告ID
    private String adSpaceId;
    private boolean testMode;

    /**
     * 加载广告
     */
    public AdWaterfallLoader(AdConfig adConfig, Activity activity, ViewGroup container, NativeListener loadListener) {
        // Each check below reports through onError and returns, which leaves the loaders and stage
        // fields null; no stage starts in that case.
        this.activity = activity;
        this.loadListener = loadListener;
        this.container = container;
        this.adSpaceId = adConfig.getCodeId();
        // testMode takes adConfig.isBidding() and is passed to the TX and KS loaders.
        this.testMode = adConfig.isBidding();
        if (TextUtils.isEmpty(adSpaceId)) {
            loadListener.onError(new com.zenriria.listener.AdError2(200, "广告位ID不能为空"));
            return;
        }
        if (!SdkInitChecker.isInitialized()){
            loadListener.onError(new com.zenriria.listener.AdError2(201, "请先初始化"));
            return;
        }
        // 1.通过广告位ID 去找链路
        lastError = new com.zenriria.listener.AdError2(1001, "获取该广告配置失败");
        adSpaceConfig = AdDataManager.getInstance().findAdSpace(adSpaceId);
        // Only an ad space whose ad type string is exactly "5" is accepted; a missing space or any
        // other value ends with error 200.
        if (adSpaceConfig == null || !adSpaceConfig.getAdTypes().equals("5")) {
            loadListener.onError(new com.zenriria.listener.AdError2(200, "读取广告类型出错，请检查该广告位是否与广告对应"));
            return;
        }
        // 2. 初始化 sdk
        ksLoader = new KsNativeAd();
        txLoader = new TxNativeAd();
        zyLoader = new NativeAdManager();
        csjLoader = new CsjNativeAd();
        msLoader = new MsNativeAd();
        // 3. 数据分层
        adSpaceConfig.getFirstStage();
        secondStage = adSpaceConfig.getSecondStage();
        thirdStages = adSpaceConfig.getThirdStage();
        coefficient = adSpaceConfig.getCoefficients();
        permissionEnabled = adSpaceConfig.getPermissionFlag() == 1;

        // 4. 数据分发
        if (adSpaceConfig.getAppStrategy() != null) {
            // A value such as "1,0,2" runs bidding first, then the priority waterfall, then the
            // third stage; any other number of parts leaves the defaults.
            String[] strategyStr = adSpaceConfig.getAppStrategy().split(",");
            // 数据分发
            if (strategyStr.length == 3) {
                firstStrategy = strategyStr[0];
                secondStrategy = strategyStr[1];
                thirdStrategy = strategyStr[2];
            }
        }
        // 5. 通知外层
        loadListener.onLoaded();
        // 6. 处理策略字段
        dispatchStrategy(firstStrategy);

    }

    /**
     * 通过优先级数字将广告源排好序
     */
    private void buildSourceList() {
        // An entry is added only for a source whose priority value is non-zero, holding the
        // first-stage ad ID, that value and the network type.
        sourceItems = new ArrayList<>();
        if (adSpaceConfig.getFirstPriority().getSource1() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource1(), adSpaceConfig.getFirstPriority().getSource1(), AdType.TX));

        }
        if (adSpaceConfig.getFirstPriority().getSource2() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource2(), adSpaceConfig.getFirstPriority().getSource2(), AdType.CSJ));

        }
        if (adSpaceConfig.getFirstPriority().getSource3() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource3(), adSpaceConfig.getFirstPriority().getSource3(), AdType.KS));

        }
        if (adSpaceConfig.getFirstPriority().getSource5() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource5(), adSpaceConfig.getFirstPriority().getSource5(), AdType.BD));

        }
        if (adSpaceConfig.getFirstPriority().getSource6() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource6(), adSpaceConfig.getFirstPriority().getSource6(), AdType.ZY));

        }
        if (adSpaceConfig.getFirstPriority().getSource9() != 0) {
            sourceItems.add(new com.zenriria.entity.AdEntity(adSpaceConfig.getFirstStage().getSource9(), adSpaceConfig.getFirstPriority().getSource9(), AdType.MS));

        }
        // Ascending, so the entry with the smallest getEcpm() value is requested first.
        Collections.sort(sourceItems, new Comparator<com.zenriria.entity.AdEntity>() {
            @Override
            public int compare(com.zenriria.entity.AdEntity o1, com.zenriria.entity.AdEntity o2) {
                return o1.getEcpm() - o2.getEcpm();
            }
        });
    }

    /**
     * 根据策略字段分发数据
     *
     * @param strategy 策略字段 [0 - 第一梯度,1 - 第二梯度,2 - 第三梯度]
     */
    private void dispatchStrategy(String strategy) {
        // Any code other than "0", "1" or "2" matches no case, so the chain stops there without
        // calling onError.
        switch (strategy) {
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
     * 加载第三阶段
     */
    private void loadNextInfo() {
        // Requests only pendingInfos[infoIndex]; each failure advances infoIndex and calls this
        // method again until an entry loads or the list ends. With no scheduler, the subscribe
        // body runs on the calling thread, and an exception thrown there, such as get on an empty
        // pendingInfos, is delivered to onError.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO info = pendingInfos.get(infoIndex);
                String sourceType = info.getSourceType();
                // Only "source1" and "source2" issue a request; any other type counts as a failed
                // entry.
                switch (sourceType) {
                    case "source1": // 广点通
                        // 调用广点通
                        txLoader.load(activity, info.getSign(), testMode, loadListener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.render(container);
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                // Keeping the source's own error makes the final onError report
                                // the latest failure instead of the default 1001.
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case "source2": // 穿山甲
                        // 调用穿山甲
                        csjLoader.load(activity, info.getSign(), adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                csjLoader.render(activity, loadListener, container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permissionEnabled) {
                                            // 存入缓存
                                            winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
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
                    public void onNext(Boolean loaded) {
                        // A successful load renders directly in its callback and emits nothing,
                        // so only false reaches here.
                        if (!loaded) {
                            // After the last entry fails, control moves to the strategy after "2";
                            // otherwise the next entry is tried.
                            if (infoIndex == pendingInfos.size() - 1) {
                                if (firstStrategy.equals("2")) {
                                    dispatchStrategy(secondStrategy);
                                } else if (secondStrategy.equals("2")) {
                                    dispatchStrategy(thirdStrategy);
                                } else {
                                    loadListener.onError(lastError);
                                }
                            } else {
                                infoIndex++;
                                loadNextInfo();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from the subscribe body skips any remaining entries and
                        // goes straight to the hand-over.
                        if (firstStrategy.equals("2")) {
                            dispatchStrategy(secondStrategy);
                        } else if (secondStrategy.equals("2")) {
                            dispatchStrategy(thirdStrategy);
                        } else {
                            loadListener.onError(lastError);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载第三阶段
     */
    private void loadThirdStage() {
        // 1. 处理第三梯度字段
        if (thirdStages == null || thirdStages.size() == 0) {
            // No third-stage groups counts as a failed stage and hands over the same way as a
            // failed last entry.
            if (firstStrategy.equals("2")) {
                dispatchStrategy(secondStrategy);
            } else if (secondStrategy.equals("2")) {
                dispatchStrategy(thirdStrategy);
            } else {
                loadListener.onError(lastError);
            }
            return;
        }
        // Flattening keeps group order: groups [a1, a2] and [b1] give a1, a2, b1.
        pendingInfos = new ArrayList<>();
        for (int i = 0; i < thirdStages.size(); i++) {
            DataBean.AdSpaceListDTO.ThirdStageDTO stageDTO = thirdStages.get(i);
            pendingInfos.addAll(stageDTO.getInfos());
        }
        // Reset on each run so a repeated third stage starts at the first entry.
        infoIndex = 0;
        loadNextInfo();
    }

    /**
     * 加载第一阶段
     */
    private void loadFirstStage() {
        // 1.1 看看有没有链路
        if (adSpaceConfig.getFirstStage() == null || adSpaceConfig.getFirstPriority() == null) {
            // A missing first stage or priority table counts as a failed stage and hands over like
            // a failed last source.
            if (firstStrategy.equals("0")) {
                dispatchStrategy(secondStrategy);
            } else {
                if (secondStrategy.equals("0")) {
                    dispatchStrategy(thirdStrategy);
                } else {
                    loadListener.onError(lastError);
                }
            }
            return;
        }
        // 1.2 将广告源排好序
        buildSourceList();
		
		// 1.3 发起广告请求
        launchedCount = 0;
        // A first SS flag of "1" picks sources by sourceCursor; any other value picks them by
        // launch count.
        loadSourceItem(!adSpaceConfig.getFirstSS().equals("1"));

    }

    /**
     * 上报DSP比价失败
     */
    private void reportExposureFailure() {
        // Builds the report sent through the KS loader when a KS bid loses. The winner's network
        // maps to a bidder name; anything other than TX, BD or CSJ is sent as "other". The
        // winner's eCPM is sent as the winning price.
        AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
        String resultBidder = null;
        switch (sourceResults.get(sourceResults.size() - 1).getAdType()) {
            case TX:
                resultBidder = "guangdiantong";
                break;
            case BD:
                resultBidder = "baidu";
                break;
            case CSJ:
                resultBidder = "chuanshanjia";
                break;
            default:
                resultBidder = "other";
                break;
        }
        mAdExposureFailedReason.setAdnName(resultBidder);
        mAdExposureFailedReason.setAdnType(2);
        // 竞胜方的竞价
        mAdExposureFailedReason.setWinEcpm(sourceResults.get(sourceResults.size() - 1).getEcpm());
        ksLoader.reportExposureFailed(mAdExposureFailedReason);

    }

    /**
     * 通知DSP比价失败广告
     */
    private void notifyLosses() {
        // Stops before the last index because that element is the winner; losers with eCPM -1
        // never returned an ad and get no notice.
        for (int i = 0; i < sourceResults.size() - 1; i++) {
            switch (sourceResults.get(i).getAdType()) {
                case TX:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        // A TX loser is told the winning eCPM.
                        notifyTxLoss();
                    }
                    break;
                case KS:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        reportExposureFailure();
                    }
                    break;
                case ZY:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        // A ZY loser receives the winner's eCPM and network through
                        // reportWinPrice.
                        notifyZyLoss();
                    }
                    break;
                case MS:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        // An MS loser is notified without any price.
                        notifyMsLoss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 通知铭盛比价失败
     */
    private void notifyMsLoss() {
        msLoader.reportLoss();
    }

    /**
     * 通知广点通比价失败
     */
    private void notifyTxLoss() {
        txLoader.reportLoss(sourceResults.get(sourceResults.size() - 1).getEcpm());
    }

    /**
     * 通知自有广告
     */
    private void notifyZyLoss() {
        zyLoader.reportWinPrice(sourceResults.get(sourceResults.size() - 1).getEcpm(), sourceResults.get(sourceResults.size() - 1).getAdType());
    }

    /**
     * 调用快手原生广告
     */
    private void showKsAd() {
        // If a runner-up exists with a positive bid, KS renders with that second-highest eCPM: for
        // bids -1, 300, 500 with KS at 500, it passes 300. With a single bid or a runner-up at -1,
        // it uses plain render.
        if (sourceResults.size() > 1) {
            if (sourceResults.get(sourceResults.size() - 2).getEcpm() > 0) {
                ksLoader.renderWithBid(activity, container, testMode, loadListener, sourceResults.get(sourceResults.size() - 2).getEcpm());
                return;
            }
        }
        ksLoader.render(activity, container, testMode, loadListener);
    }

    /**
     * Binds the MS ad to the container; no price is passed.
     */
    private void showMsAd() {
        msLoader.bindView(activity, container, loadListener);
    }

    /**
     * 调用广点通原生广告
     */
    private void showTxAd() {
        // The TX ad was already loaded during bidding, so only the render call is needed.
        txLoader.renderWithBid(container);
    }

    /**
     * 调用自有广告
     */
    private void showZyAd() {
        // Before rendering, any positive runner-up eCPM is passed to reportLoss; with a single bid
        // or a runner-up at -1, nothing is reported.
        if (sourceResults.size() > 1) {
            if (sourceResults.get(sourceResults.size() - 2).getEcpm() > 0) {
                zyLoader.reportLoss(sourceResults.get(sourceResults.size() - 2).getEcpm());
            }
        }
        zyLoader.renderInto(container);
    }

    /**
     * Launches one first-stage request. Success paths render in the callback and emit nothing; a
     * failure emits false, which advances the cursor and then either launches the next source or,
     * once launchedCount equals the number of sources, hands over to the strategy after "0".
     */
    private void loadSourceItem(boolean sequential) {
        // The wrap keeps the cursor a valid index when a later first-stage run starts after the
        // cursor reached the end.
        if (sourceCursor == sourceItems.size()) {
            sourceCursor = 0;
        }
        launchedCount++; // 这个变量的意义在于是否是最后一个广告,如果是再不成功就开启下一个阶段策略
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Sequential mode reads launchedCount - 1, so the first launch reads index 0.
                com.zenriria.entity.AdEntity item = sourceItems.get(
                        sequential ? launchedCount - 1 : sourceCursor
                );

                switch (item.getAdType()) {
                    case TX:
                        txLoader.load(activity, item.getAdId(), testMode, loadListener, adSpaceId, coefficient, new LoadListener() {

                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.render(container);
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });

                        break;
                    // In this stage KS renders without a competing price, unlike the bidding path
                    // in showKsAd.
                    case KS:
                        ksLoader.load(item.getAdId(), adSpaceId, coefficient, new LoadListener() {

                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.KS);
                                }
                                ksLoader.render(activity, container, testMode, loadListener);
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case CSJ:
                        // As in the third stage, the CSJ price is cached only once rendering
                        // reports it.
                        csjLoader.load(activity, item.getAdId(), adSpaceId, coefficient, new LoadListener() {

                            @Override
                            public void onAdLoaded(int ecpm) {
                                csjLoader.render(activity, loadListener, container, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permissionEnabled) {
                                            // 存入缓存
                                            winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case ZY:
                        zyLoader.loadAd(activity, item.getAdId(), loadListener, adSpaceId, coefficient, new LoadListener() {

                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.ZY);
                                }
                                zyLoader.renderInto(container);
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case MS:
                        msLoader.load(activity, item.getAdId(), adSpaceId, new LoadListener() {


                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permissionEnabled) {
                                    winInfo = new com.zenriria.entity.ExpEntity(ecpm * coefficient / 100, AdType.MS);
                                }
                                msLoader.bindView(activity, container, loadListener);
                            }

                            @Override
                            public void onAdFailed(com.zenriria.listener.AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    default:
                        // A source with no case here, such as BD, fails at once without a request,
                        // and the next source is tried.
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
                    public void onNext(Boolean loaded) {
                        // Only failures are emitted, so the cursor counts failed sources.
                        sourceCursor++;
                        if (!loaded) {
                            // 判断是否是最后一个广告
                            if (launchedCount == sourceItems.size()) {
                                if (firstStrategy.equals("0")) {
                                    dispatchStrategy(secondStrategy);
                                } else if (secondStrategy.equals("0")) {
                                    dispatchStrategy(thirdStrategy);
                                } else {
                                    loadListener.onError(lastError);
                                }
                            } else {
                                loadSourceItem(sequential);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception from the subscribe body, such as get(0) on an empty
                        // sourceItems, ends the stage at once.
                        if (firstStrategy.equals("0")) {
                            dispatchStrategy(secondStrategy);
                        } else if (secondStrategy.equals("0")) {
                            dispatchStrategy(thirdStrategy);
                        } else {
                            loadListener.onError(lastError);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载第二阶段
     */
    private void loadSecondStage() {
        // 0.判断是否存在第二阶段广告源
        if (secondStage == null || secondStage.getSecondSize() == 0) {
            // An absent second stage, or one of size 0, counts as a failed stage.
            if (firstStrategy.equals("1")) {
                dispatchStrategy(secondStrategy);
            } else {
                if (secondStrategy.equals("1")) {
                    dispatchStrategy(thirdStrategy);
                } else {
                    loadListener.onError(lastError);
                }
            }
            return;
        }
        // 1.初始化缓存值
        sourceResults = new ArrayList<>();
        // 2.竞价请求
        if (secondStage.getSource1() != null && !"".equals(secondStage.getSource1())) {
            txLoader.load(activity, secondStage.getSource1(), testMode, loadListener, adSpaceId, coefficient, new LoadListener() {

                @Override
                public void onAdLoaded(int ecpm) {
                    sourceResults.add(new com.zenriria.entity.BidEntity(ecpm, secondStage.getSource1(), AdType.TX));
                    resultHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(com.zenriria.listener.AdError2 error) {
                    lastError = error;
                    sourceResults.add(new com.zenriria.entity.BidEntity(-1, secondStage.getSource1(), AdType.TX));
                    resultHandler.sendEmptyMessage(0);
                }
            });
        }
        if (secondStage.getSource3() != null && !"".equals(secondStage.getSource3())) {
            ksLoader.load(secondStage.getSource3(), adSpaceId, coefficient, new LoadListener() {

                @Override
                public void onAdLoaded(int ecpm) {
                    sourceResults.add(new com.zenriria.entity.BidEntity(ecpm, secondStage.getSource3(), AdType.KS));
                    resultHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(com.zenriria.listener.AdError2 error) {
                    lastError = error;
                    sourceResults.add(new com.zenriria.entity.BidEntity(-1, secondStage.getSource3(), AdType.KS));
                    resultHandler.sendEmptyMessage(0);
                }
            });
        }
        if (secondStage.getSource9() != null && !"".equals(secondStage.getSource9())) {
            msLoader.load(activity, secondStage.getSource9(), adSpaceId, new LoadListener() {

                @Override
                public void onAdLoaded(int ecpm) {
                    sourceResults.add(new com.zenriria.entity.BidEntity(ecpm, secondStage.getSource9(), AdType.MS));
                    resultHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(com.zenriria.listener.AdError2 error) {
                    lastError = error;
                    sourceResults.add(new com.zenriria.entity.BidEntity(-1, secondStage.getSource9(), AdType.MS));
                    resultHandler.sendEmptyMessage(0);
                }
            });
        }
        // The order of these blocks does not decide the winner: replies are sorted by eCPM once
        // all have arrived, and a tie goes to the later reply.
        if (secondStage.getSource6() != null && !"".equals(secondStage.getSource6())) {
            zyLoader.loadAd(activity, secondStage.getSource6(), loadListener, adSpaceId, coefficient, new LoadListener() {

                @Override
                public void onAdLoaded(int ecpm) {
                    sourceResults.add(new com.zenriria.entity.BidEntity(ecpm, secondStage.getSource6(), AdType.ZY));
                    resultHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(com.zenriria.listener.AdError2 error) {
                    lastError = error;
                    sourceResults.add(new com.zenriria.entity.BidEntity(-1, secondStage.getSource6(), AdType.ZY));
                    resultHandler.sendEmptyMessage(0);
                }
            });
        }

    }
}
