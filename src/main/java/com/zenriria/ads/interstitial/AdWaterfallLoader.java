/*
 * Loads and shows one interstitial ad for an ad space by running up to three configured stages in
 * the order given by the space's app strategy. The constructor validates the space ID, SDK state
 * and ad type, creates one loader per network, reads the stage settings and dispatches the first
 * strategy code. Code "0" tries the sorted first-stage sources one at a time, "1" loads several
 * networks at once and lets a Handler pick the highest eCPM, and "2" walks the flattened
 * third-stage entries in order. When a stage runs out, it dispatches the next strategy code or
 * reports lastError. Indices, counters and results are plain fields that the callbacks read and
 * write without locking.
 */
package com.zenriria.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.ads.AdConfig;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.AdDataManager;
import com.zenriria.entity.AdEntity;
import com.zenriria.entity.BidEntity;
import com.zenriria.entity.ExpEntity;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.util.SdkInitChecker;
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

public class AdWaterfallLoader {
    /**
     * "-99" matches no case in dispatchStrategy, so all three stay inert unless the app strategy
     * splits into exactly three parts.
     */
    private String stage1Strategy = "-99"; // Default value
    private String stage2Strategy = "-99"; // Default value
    private String stage3Strategy = "-99"; // Default value
    private Activity activity;
    private String adSpaceId;
    private boolean personalized;
    private BannerListener listener;
    private DataBean.AdSpaceListDTO adSpaceConfig;
    private int adTypes;

    /**
     * Holds the most recent failure from any loader and is what listener.onError receives when
     * every stage is exhausted; it starts as a config failure once the ID check passes.
     */
    private AdError2 lastError;
    private TencentInterstitialAd txLoader;
    private KsInterstitialLoader ksLoader;
    private InterstitialLoader zyLoader;
    private MeishuInterstitialAd msLoader;
    private CsjInterstitialAd csjLoader;

    // Waterfall parameters
    private List<AdEntity> sourceItems;
    /**
     * Counts attempts in the current first-stage run and is compared with sourceItems.size() to
     * detect exhaustion; loadFirstStage resets it to 0.
     */
    private int sourceTryCount = 0;
    /**
     * Rotating position into sourceItems for non-sequential runs. It is never reset by
     * loadFirstStage, so it carries over between runs on the same instance and wraps to 0 on
     * reaching the list size.
     */
    private int sourceIndex = 0;
    /**
     * Percentage applied to an eCPM before it is recorded, using integer arithmetic: eCPM 500 with
     * coefficient 80 gives 500 * 80 / 100 = 400.
     */
    private int coefficient;


    /**
     * Written only when permissionFlag is set and holds the scaled eCPM and network of the ad that
     * was chosen to show.
     */
    private ExpEntity winnerRecord;
    private boolean permissionFlag;

    /**
     * Every early return below reports through listener.onError and leaves the loaders null, so no
     * stage can run on that instance.
     */
    public AdWaterfallLoader(AdConfig config, Activity activity, BannerListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.adSpaceId = config.getCodeId();
        this.personalized = config.isBidding();

        // Validate adSpaceId
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onError(new AdError2(200, "广告位ID不能为空"));
            return;
        }

        // Set here so that a stage falling through before any network has failed still has an
        // error to report.
        lastError = new AdError2(1001, "获取该广告配置失败");


        // Check if SDK is initialized
        if (!SdkInitChecker.isInitialized()) {
            listener.onError(new AdError2(201, "请先初始化"));
            return;
        }

        // Load ad configuration
        adSpaceConfig = AdDataManager.getInstance().findAdSpace(adSpaceId);
        String TAG2= "YFInterstitialAd: " + adSpaceConfig;

        // Only ad type "3" or "7" is accepted; a missing ad space gets the same error.
        if (adSpaceConfig == null
                || (!adSpaceConfig.getAdTypes().equals("3") && !adSpaceConfig.getAdTypes().equals("7"))) {
            listener.onError(new AdError2(200, "读取广告类型出错，请检查该广告位是否与广告对应"));
            return;
        }

        // Cannot throw, since the check above admits only "3" or "7".
        adTypes = Integer.parseInt(adSpaceConfig.getAdTypes());

        // Initialize loaders
        txLoader = new TencentInterstitialAd();
        ksLoader = new KsInterstitialLoader();
        zyLoader = new InterstitialLoader();
        msLoader = new MeishuInterstitialAd();
        csjLoader = new CsjInterstitialAd();

        adSpaceConfig.getFirstStage();
        secondStage = adSpaceConfig.getSecondStage();
        thirdStages = adSpaceConfig.getThirdStage();
        coefficient = adSpaceConfig.getCoefficients();
        // Only the value 1 enables winner recording; any other value, including 0, disables it.
        permissionFlag = adSpaceConfig.getPermissionFlag() == 1;

        // For example, "1,0,2" gives stage1 "1", stage2 "0" and stage3 "2", so the bidding stage
        // runs first, then the sequential stage, then the third stage. Any other part count keeps
        // all three at "-99" and nothing loads.
        if (adSpaceConfig.getAppStrategy() != null) {
            String[] strings = adSpaceConfig.getAppStrategy().split(",");
            if (strings.length == 3) {
                stage1Strategy = strings[0];
                stage2Strategy = strings[1];
                stage3Strategy = strings[2];
            }
        }
        // Fires before any network request is made, so it signals that setup succeeded, not that
        // an ad is ready.
        listener.onLoaded();
        // Start loading based on configuration
        dispatchStrategy(stage1Strategy);
    }





    /**
     * Adds one entry for each of sources 1, 2, 3, 6 and 9 whose first-priority value is non-zero,
     * pairing the first-stage ID with that value and its network (TX, CSJ, KS, ZY, MS), then sorts
     * the list.
     */
    private void buildSourceList() {
        sourceItems = new ArrayList<>();

        // Add all non-zero sources to the list
        if (adSpaceConfig.getFirstPriority().getSource1() != 0) {
            sourceItems.add(new AdEntity(adSpaceConfig.getFirstStage().getSource1(), adSpaceConfig.getFirstPriority().getSource1(), AdType.TX));
        }
        if (adSpaceConfig.getFirstPriority().getSource2() != 0) {
            sourceItems.add(new AdEntity(adSpaceConfig.getFirstStage().getSource2(), adSpaceConfig.getFirstPriority().getSource2(), AdType.CSJ));
        }
        if (adSpaceConfig.getFirstPriority().getSource3() != 0) {
            sourceItems.add(new AdEntity(adSpaceConfig.getFirstStage().getSource3(), adSpaceConfig.getFirstPriority().getSource3(), AdType.KS));
        }
        if (adSpaceConfig.getFirstPriority().getSource6() != 0) {
            sourceItems.add(new AdEntity(adSpaceConfig.getFirstStage().getSource6(), adSpaceConfig.getFirstPriority().getSource6(), AdType.ZY));
        }
        if (adSpaceConfig.getFirstPriority().getSource9() != 0) {
            sourceItems.add(new AdEntity(adSpaceConfig.getFirstStage().getSource9(), adSpaceConfig.getFirstPriority().getSource9(), AdType.MS));
        }


        // Sorts ascending by getEcpm(), so values 30, 10 and 20 end up as 10, 20, 30, and
        // sequential mode tries the entry with the smallest value first.
        Collections.sort(sourceItems, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity o1, AdEntity o2) {
                return o1.getEcpm() - o2.getEcpm();
            }
        });
    }

    /**
     * Dispatches to the correct loading method based on the strategy.
     *
     * @param strategy The strategy for the stage.
     */
    private void dispatchStrategy(String strategy) {
        // An unrecognised code, including the "-99" default, does nothing, so no listener callback
        // follows from that dispatch.
        switch (strategy) {
            case "0":  // 一阶段
                loadFirstStage();
                break;
            case "1":  // 二阶段
                loadSecondStage();
                break;
            case "2":  // 三阶段
                loadThirdStage();
                break;
            default:
                // Do nothing
                break;
        }
    }


    /**
     * Executes the waterfall logic for the first stage.
     */
    private void loadFirstStage() {
        // Fall-through rule, repeated for "1" and "2" in the other stages: if slot 1 holds this
        // stage's code, slot 2 runs next; if slot 2 holds it, slot 3 runs next; otherwise
        // lastError is reported.
        // A stage whose priorities are all zero has no sources and falls through the same way.
        if (adSpaceConfig.getFirstStage() != null && adSpaceConfig.getFirstPriority() != null) {
            // The list is only rebuilt when both first-stage objects exist; the null checks on the
            // next line short-circuit before sourceItems is read.
            buildSourceList();
        }
        if (adSpaceConfig.getFirstStage() == null || adSpaceConfig.getFirstPriority() == null || sourceItems.isEmpty()) {
            if (stage1Strategy.equals("0")) {
                dispatchStrategy(stage2Strategy);
            } else if (stage2Strategy.equals("0")) {
                dispatchStrategy(stage3Strategy);
            } else {
                listener.onError(lastError);
            }
        } else {
            sourceTryCount = 0;
            // A first SS value of "1" selects rotating mode through sourceIndex; any other value
            // walks the sorted list in order.
            tryNextSource(!adSpaceConfig.getFirstSS().equals("1"));
        }
    }

    /**
     * Attempts to load the next available ad source in the waterfall.
     *
     * @param sequential If true, the source at the current try count is used. If false, the rotating source index is used.
     */
    private void tryNextSource(boolean sequential) {
        // Wraps the rotating index. It only grows by one per failure, so it can never skip past
        // the size.
        if (sourceIndex == sourceItems.size()) {
            sourceIndex = 0;
        }
        // Incremented before the emitter body runs, so get(sourceTryCount - 1) is zero-based: the
        // first call reads item 0.
        sourceTryCount++;
        // With no scheduler given, the subscribe body runs on the calling thread. Only failures
        // emit (false); a successful load shows the ad and emits nothing, which ends the
        // waterfall.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AdEntity currentSource;
                if (sequential) {
                    // Follow the sorted list in try order
                    currentSource = sourceItems.get(sourceTryCount - 1);
                } else {
                    // Use the rotating source index
                    currentSource = sourceItems.get(sourceIndex);
                }

                switch (currentSource.getAdType()) {
                    case TX:
                        // TX shows with false here, while the bidding stage's showTx passes true.
                        txLoader.loadAd(activity, currentSource.getAdId(), listener, personalized, adTypes, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                if (permissionFlag) {
                                    // Uses the load-time eCPM, scaled by coefficient; for example,
                                    // 300 with coefficient 50 records 150.
                                    winnerRecord = new ExpEntity(eCPM * coefficient / 100, AdType.TX);
                                }
                                txLoader.show(false, activity);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case KS:
                        ksLoader.loadAd(currentSource.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                if (permissionFlag) {
                                    winnerRecord = new ExpEntity(eCPM * coefficient / 100, AdType.KS);
                                }
                                ksLoader.show(activity, personalized);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case CSJ:
                        csjLoader.loadAd(activity, currentSource.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                // For CSJ, the winner record uses the eCPM delivered by the show
                                // callback rather than the one passed to onAdLoaded.
                                csjLoader.show(activity, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int i) {
                                        if (permissionFlag) {
                                            winnerRecord = new ExpEntity(i * coefficient / 100, AdType.CSJ);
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
                    case ZY:
                        zyLoader.load(activity, currentSource.getAdId(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                if (permissionFlag) {
                                    winnerRecord = new ExpEntity(eCPM * coefficient / 100, AdType.ZY);
                                }
                                zyLoader.show();
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case MS:
                        // The MS loader takes no coefficient argument, but its winner record is
                        // still scaled by coefficient.
                        msLoader.loadAd(activity, currentSource.getAdId(), listener, adSpaceId, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                if (permissionFlag) {
                                    winnerRecord = new ExpEntity(eCPM * coefficient / 100, AdType.MS);
                                }
                                msLoader.show();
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
            public void onNext(Boolean aBoolean) {
                // Runs on every emission, and only failures are emitted, so the rotating index
                // moves past each failed source.
                sourceIndex++;
                if (!aBoolean) {
                    // Stops after as many attempts as there are sources. With 3 sources and
                    // sourceIndex starting at 2, rotating mode tries index 2, wraps to 0, then
                    // tries 1 before falling through.
                    if (sourceTryCount != sourceItems.size()) {
                        tryNextSource(sequential);
                    } else {
                        // Check if there are more stage strategies to try
                        if (stage1Strategy.equals("0")) {
                            dispatchStrategy(stage2Strategy);
                        } else if (stage2Strategy.equals("0")) {
                            dispatchStrategy(stage3Strategy);
                        } else {
                            listener.onError(lastError);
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


    /**
     * Set once in the constructor from the ad space and read by loadThirdStage.
     */
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO> thirdStages;
    private DataBean.AdSpaceListDTO.SecondStageDTO secondStage;

    /**
     * Counts second-stage callbacks on the Handler thread and is reset to 0 once it reaches
     * getSecondSize().
     */
    int secondCompleted = 0;

    /**
     * Holds one BidEntity per second-stage callback, with eCPM -1 marking a failed load; it is
     * recreated on each bidding run.
     */
    private List<BidEntity> adResults;
    /**
     * Position in infos of the entry currently loading in the third stage.
     */
    private int infoIndex;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO> infos;


    /**
     * Executes the logic for the second stage.
     */
    private void loadSecondStage() {
        // A missing second stage, or a size of 0, falls through using the code-"1" rule.
        if (secondStage == null || secondStage.getSecondSize() == 0) {
            if (stage1Strategy.equals("1")) {
                dispatchStrategy(stage2Strategy);
            } else if (stage2Strategy.equals("1")) {
                dispatchStrategy(stage3Strategy);
            } else {
                listener.onError(lastError);
            }
            return;
        }

        // Sources 1, 3, 6 and 9 are requested in parallel. The Handler decides completion purely
        // by count, so getSecondSize() must equal the number of non-empty source IDs here, or the
        // result is never picked.
        adResults = new ArrayList<>();
        if (secondStage.getSource1() != null && !"".equals(secondStage.getSource1())) {
            txLoader.loadAd(activity, secondStage.getSource1(), listener, personalized, adTypes, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int eCPM) {
                    adResults.add(new BidEntity(eCPM, secondStage.getSource1(), AdType.TX));
                    // Posts instead of counting inline, so the completion count and winner
                    // selection happen on the Handler's thread.
                    messageHandler.sendEmptyMessage(0);

                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    // A failure still adds an entry so that every launched request counts once
                    // toward the completion total.
                    adResults.add(new BidEntity(-1, secondStage.getSource1(), AdType.TX));
                    messageHandler.sendEmptyMessage(0);

                }
            });
        }
        if (secondStage.getSource3() != null && !"".equals(secondStage.getSource3())) {
            ksLoader.loadAd(secondStage.getSource3(), listener, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int eCPM) {
                    adResults.add(new BidEntity(eCPM, secondStage.getSource3(), AdType.KS));
                    messageHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource3(), AdType.KS));
                    messageHandler.sendEmptyMessage(0);
                }
            });
        }

        if (secondStage.getSource6() != null && !"".equals(secondStage.getSource6())) {
            zyLoader.load(activity, secondStage.getSource6(), listener, adSpaceId, coefficient, new LoadListener() {
                @Override
                public void onAdLoaded(int eCPM) {
                    adResults.add(new BidEntity(eCPM, secondStage.getSource6(), AdType.ZY));
                    messageHandler.sendEmptyMessage(0);

                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource6(), AdType.ZY));
                    messageHandler.sendEmptyMessage(0);

                }
            });
        }
        if (secondStage.getSource9() != null && !"".equals(secondStage.getSource9())) {
            msLoader.loadAd(activity, secondStage.getSource9(), listener, adSpaceId, new LoadListener() {
                @Override
                public void onAdLoaded(int eCPM) {
                    adResults.add(new BidEntity(eCPM, secondStage.getSource9(), AdType.MS));
                    messageHandler.sendEmptyMessage(0);
                }

                @Override
                public void onAdFailed(AdError2 error) {
                    lastError = error;
                    adResults.add(new BidEntity(-1, secondStage.getSource9(), AdType.MS));
                    messageHandler.sendEmptyMessage(0);

                }
            });
        }

    }

    /**
     * Executes the logic for the third stage.
     */
    private void loadThirdStage() {
        // The infos of all third-stage groups are flattened in list order and tried one at a time,
        // starting at index 0. No groups, or groups without infos, fall through at once.
        infos = new ArrayList<>();
        // Adds each group's infos in list order, so for groups holding [a, b] and [c], entries are
        // tried as a, b, c.
        if (thirdStages != null) {
            for (int m = 0; m < thirdStages.size(); m++) {
                DataBean.AdSpaceListDTO.ThirdStageDTO secondDTO = thirdStages.get(m);
                infos.addAll(secondDTO.getInfos());
            }
        }
        if (infos.isEmpty()) {
            if (stage1Strategy.equals("2")) {
                dispatchStrategy(stage2Strategy);
            } else if (stage2Strategy.equals("2")) {
                dispatchStrategy(stage3Strategy);
            } else {
                listener.onError(lastError);
            }
            return;
        }
        // Starts from the first entry on every third-stage run.
        infoIndex = 0;
        loadInfo();
    }

    /**
     * Constructed with no Looper argument during instance construction, so it delivers messages on
     * the Looper of the thread that created this loader.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // With a second size of 3 and results TX 120, KS -1 and MS 300, the third message
            // sorts them to -1, 120, 300 and MS wins.
            secondCompleted++;
            if (secondCompleted == secondStage.getSecondSize()) {
                secondCompleted = 0;
                // Sort the results by eCPM in ascending order
                Collections.sort(adResults, new Comparator<BidEntity>() {
                    @Override
                    public int compare(BidEntity o1, BidEntity o2) {
                        return o1.getEcpm() - o2.getEcpm();
                    }
                });

                for (BidEntity entity : adResults) {
                }

                // After the ascending sort, the last entry has the highest eCPM, so -1 there means
                // every request failed.
                if (adResults.get(adResults.size() - 1).getEcpm() == -1) {
                    if (stage1Strategy.equals("1")) {
                        dispatchStrategy(stage2Strategy);
                    } else if (stage2Strategy.equals("1")) {
                        dispatchStrategy(stage3Strategy);
                    } else {
                        listener.onError(lastError);
                    }
                    return;
                }

                // Records the winner's eCPM scaled by coefficient, together with its network.
                if (permissionFlag) {
                    winnerRecord = new ExpEntity(adResults.get(adResults.size() - 1).getEcpm() * coefficient / 100,
                            adResults.get(adResults.size() - 1).getAdType());
                }

                // Only TX, KS, ZY and MS can appear, because those are the only networks this
                // stage requests.
                switch (adResults.get(adResults.size() - 1).getAdType()) {
                    case TX:
                        showTx();
                        break;
                    case KS:
                        showKs();
                        break;
                    case ZY:
                        showZy();
                        break;
                    case MS:
                        showMs();
                        break;
                }

                // Runs after the winner's show call and notifies each loader that loaded but lost.
                reportFailures();

            }
        }
    };

    /**
     * Loads infos[infoIndex] and, on failure, recurses with the next index until the list ends.
     * Success shows the ad and emits nothing, which stops the chain.
     */
    private void loadInfo() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only "source1" and "source2" are loaded. Any other type counts as a failed
                // entry.
                DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO infosDTO = infos.get(infoIndex);
                // "source1" loads through TX and "source2" through CSJ; any other type emits false
                // at once and counts as a failed entry.
                switch (infosDTO.getSourceType()) {
                    case "source1":
                        txLoader.loadAd(activity, infosDTO.getSign(), listener, personalized, adTypes, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                // Unlike the CSJ branch, a TX success here does not update
                                // winnerRecord.
                                txLoader.show(false, activity);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case "source2":
                        csjLoader.loadAd(activity, infosDTO.getSign(), listener, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int eCPM) {
                                csjLoader.show(activity, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int i) {
                                        if (permissionFlag) {
                                            winnerRecord = new ExpEntity(i * coefficient / 100, AdType.CSJ);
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
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            // With three infos, failures at indices 0 and 1 advance to the next
                            // entry, and a failure at index 2 falls through using the code-"2"
                            // rule.
                            if (infoIndex == infos.size() - 1) {
                                if (stage1Strategy.equals("2")) {
                                    dispatchStrategy(stage2Strategy);
                                } else if (stage2Strategy.equals("2")) {
                                    dispatchStrategy(stage3Strategy);
                                } else {
                                    listener.onError(lastError);
                                }
                            } else {
                                infoIndex++;
                                loadInfo();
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
     * Reports to the KS loader that its loaded ad lost, naming the winning network from the last
     * adResults entry and passing that entry's eCPM.
     */
    private void reportKsFailure() {
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        String adnName = "";
        // Only TX, KS, ZY and MS can win in the bidding stage, and KS never reports against
        // itself, so ZY and MS winners are named "other".
        switch (adResults.get(adResults.size() - 1).getAdType()) {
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
        adExposureFailedReason.setWinEcpm(adResults.get(adResults.size() - 1).getEcpm());
        ksLoader.reportExposureFailed(adExposureFailedReason);

    }

    /**
     * Skips the last entry, which is the winner, and sends a loss notice only to losers that
     * actually loaded; entries with eCPM -1 get nothing.
     */
    private void reportFailures() {
        for (int i = 0; i < adResults.size() - 1; i++) {
            switch (adResults.get(i).getAdType()) {
                case TX:
                    if (adResults.get(i).getEcpm() != -1) {

                        reportTxFailure();
                    }
                    break;
                case KS:
                    if (adResults.get(i).getEcpm() != -1) {

                        reportKsFailure();
                    }
                    break;
                case ZY:
                    if (adResults.get(i).getEcpm() != -1) {

                        reportZyFailure();
                    }
                    break;
                case MS:
                    if (adResults.get(i).getEcpm() != -1) {

                        reportMsFailure();
                    }
                    break;
                case CSJ:
                    // CSJ and BD are never requested in the bidding stage, so these cases do
                    // nothing.
                    break;
                case BD:
                    break;
            }
        }
    }

    /**
     * Passes the runner-up's eCPM to KS when it is positive. For sorted results 80 and 150 (KS),
     * showWithEcpm receives 80; if the runner-up failed with -1, the plain show is used.
     */
    private void showKs() {
        if (adResults.size() > 1 && adResults.get(adResults.size() - 2).getEcpm() > 0) {
            ksLoader.showWithEcpm(activity, adResults.get(adResults.size() - 2).getEcpm(), personalized);
        } else {
            ksLoader.show(activity, personalized);
        }
    }

    private void showMs() {
        msLoader.show();
    }


    /**
     * Sends the winner's eCPM, taken from the last entry of the sorted results, as TX's loss
     * price.
     */
    private void reportTxFailure() {
        txLoader.sendLossNotification(adResults.get(adResults.size() - 1).getEcpm());
    }

    private void reportMsFailure() {
        msLoader.sendLossNotification();
    }

    /**
     * Reports the loss with the winner's eCPM and network type.
     */
    private void reportZyFailure() {
        zyLoader.sendLoss(adResults.get(adResults.size() - 1).getEcpm(), adResults.get(adResults.size() - 1).getAdType());
    }

    /**
     * Only the bidding stage shows TX with true; the waterfall and third-stage paths pass false.
     */
    private void showTx() {
        txLoader.show(true, activity);
    }

    /**
     * Sends the runner-up's positive eCPM as the win notice before showing; if the runner-up
     * failed, the ad is shown with no win notice.
     */
    private void showZy() {
        if (adResults.size() > 1 && adResults.get(adResults.size() - 2).getEcpm() > 0) {
            zyLoader.sendWin(adResults.get(adResults.size() - 2).getEcpm());
        }
        zyLoader.show();
    }
}
