/*
 * Picks and shows a rewarded video ad for one ad space by running up to three loading stages in an
 * order taken from the space's app strategy string, and hands over to the next stage when one
 * yields no ad. The constructor checks the ID, SDK initialization and ad type, creates one loader
 * per network and starts the first strategy. Stage "0" tries first-stage sources one at a time.
 * Stage "1" requests all second-stage sources at once and shows the highest bid after every
 * response has passed through resultHandler. Stage "2" walks a flattened list of third-stage
 * entries. All stages share lastError, winResult, the loader instances and the listener, and once
 * loading starts this class sends an error to the listener only when a failing stage finds no
 * later strategy to hand over to.
 */
package com.zenriria.ads.reward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.zenriria.listener.RewardVideoListener;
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
import java.util.Map;

/**
 * 瀑布流
 */
public class WaterfallLoader {
    //第一级的广告列表
    private List<AdEntity> sourceList;
    //存储第二级各个广告结果
    private List<BidEntity> sourceResults;
    //第一级
    private String firstStrategy = "-99";
    //第二级
    private String secondStrategy = "-99";
    //第三级
    private String thirdStrategy = "-99";
    //瀑布流优先级指针，记录请求第几个广告
    private int priorityCursor = 0;
    //优先级下的广告请求加载指针
    private int sourceIndex = 0;
    //permissionFlag为1时记录展示结果
    private boolean permitted;
    /**
     * Passed to the loaders' load and show calls for the whole life of this object.
     */
    private Activity activity;
    /**
     * Percentage applied to raw eCPM when recording winResult, using integer division: an eCPM of
     * 500 with a coefficient of 80 records 500 * 80 / 100 = 400.
     */
    private int coefficient;
    /**
     * Adjusted eCPM and network type of the shown ad. It is written only when permitted is true,
     * and each later win overwrites it.
     */
    private ExpEntity winResult;
    private RewardVideoListener listener;
    /**
     * Found by adSpaceId and null-checked only in the constructor. The stage methods run only
     * after that check has passed, so they use it without checking again.
     */
    private DataBean.AdSpaceListDTO adSpaceConfig;
    private DataBean.AdSpaceListDTO.SecondStageDTO secondStage;
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO> thirdStage;
    /**
     * Info entries of all third-stage groups joined in group order, then entry order.
     * loadThirdStage rebuilds it and thirdStageIndex indexes it.
     */
    private List<DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO> thirdStageInfos;
    /**
     * Set from config.isBidding() and passed unchanged to the loaders' load and show calls.
     */
    private boolean testMode;
    private Map<String, String> extraParams;
    private String extraInfo;
    /**
     * Error sent to the listener when the last applicable strategy gives up. It starts as code
     * 1001 and every failure a loader reports replaces it, so the listener sees the most recent
     * failure.
     */
    private AdError2 lastError;
    private String adSpaceId;
    /**
     * Index in thirdStageInfos of the entry being loaded. loadThirdStage resets it to 0 and each
     * failure advances it by one.
     */
    private int thirdStageIndex;
    /**
     * Number of second-stage responses received in the current round. resultHandler compares it
     * with getSecondSize() and resets it to 0 when the round is decided.
     */
    int responseCount = 0;
    /**
     * One loader per network, created in the constructor and shared by every stage, so all stages
     * that use a network call the same instance.
     */
    private RewardVideoAdapter txLoader;
    private KsRewardAd ksLoader;
    private RewardAd zyLoader;
    private MsRewardAd msLoader;
    private CsjRewardAd csjLoader;

    /**
     * The checks run in a fixed order. An empty ID is reported before lastError is set or
     * initialization is checked, and an uninitialized SDK stops the constructor before the
     * configuration lookup. Only a found ad space whose getAdTypes() is "2" gets loaders and
     * starts loading. A missing space or any other type reports code 200.
     */
    public WaterfallLoader(AdConfig config, Activity activity, RewardVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
        adSpaceId = config.getCodeId();
        testMode = config.isBidding();
        extraParams = config.getExtras();
        extraInfo = config.getSessionId();
        if (TextUtils.isEmpty(adSpaceId)) {
            listener.onError(new AdError2(200, "广告位ID不能为空"));
            return;
        }
        lastError = new AdError2(1001, "获取该广告配置失败");
        if (!SdkInitChecker.isInitialized()) {
            listener.onError(new AdError2(201, "请先初始化"));
            return;
        }
        adSpaceConfig = AdDataManager.getInstance().findAdSpace(adSpaceId);
        if (adSpaceConfig != null && adSpaceConfig.getAdTypes().equals("2")) {
            ksLoader = new KsRewardAd();
            txLoader = new RewardVideoAdapter();
            zyLoader = new RewardAd();
            msLoader = new MsRewardAd();
            csjLoader = new CsjRewardAd();
            adSpaceConfig.getFirstStage();
            secondStage = adSpaceConfig.getSecondStage();
            thirdStage = adSpaceConfig.getThirdStage();
            coefficient = adSpaceConfig.getCoefficients();
            // A permission flag of 1 enables recording winResult; any other value leaves it unset.
            permitted = adSpaceConfig.getPermissionFlag() == 1;
            // The strategy string must split into exactly three comma-separated parts. For
            // example, "1,0,2" runs the second stage first, then the first, then the third.
            // Otherwise all three strategies stay "-99", which matches no case in runStrategy, so
            // nothing is loaded.
            if (adSpaceConfig.getAppStrategy() != null) {
                String[] split = adSpaceConfig.getAppStrategy().split(",");
                if (split.length == 3) {
                    firstStrategy = split[0];
                    secondStrategy = split[1];
                    thirdStrategy = split[2];
                }
            }
            // onLoaded is called before any source is requested, as soon as the configuration has
            // passed the checks.
            listener.onLoaded();
            runStrategy(firstStrategy);
        } else {
            listener.onError(new AdError2(200, "读取广告类型出错，请检查该广告位是否与广告对应"));
        }
    }


    /**
     * 将第一级各广告源按优先级保存到一个list里面便于排序
     */
    private void buildSourceList() {
        // Each first-stage source with a non-zero priority becomes an entry that pairs its ID and
        // priority with a fixed network type. Sources 4 and 7 are not read.
        sourceList = new ArrayList<>();
        if (adSpaceConfig.getFirstPriority().getSource1() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource1(), adSpaceConfig.getFirstPriority().getSource1(), AdType.TX));
        }
        if (adSpaceConfig.getFirstPriority().getSource2() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource2(), adSpaceConfig.getFirstPriority().getSource2(), AdType.CSJ));
        }
        if (adSpaceConfig.getFirstPriority().getSource3() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource3(), adSpaceConfig.getFirstPriority().getSource3(), AdType.KS));
        }
        if (adSpaceConfig.getFirstPriority().getSource5() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource5(), adSpaceConfig.getFirstPriority().getSource5(), AdType.BD));
        }
        if (adSpaceConfig.getFirstPriority().getSource6() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource6(), adSpaceConfig.getFirstPriority().getSource6(), AdType.ZY));
        }
        if (adSpaceConfig.getFirstPriority().getSource8() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource8(), adSpaceConfig.getFirstPriority().getSource8(), AdType.SIGMOB));
        }
        if (adSpaceConfig.getFirstPriority().getSource9() != 0) {
            sourceList.add(new AdEntity(adSpaceConfig.getFirstStage().getSource9(), adSpaceConfig.getFirstPriority().getSource9(), AdType.MS));
        }
        // Sorts ascending by getEcpm(), so sequential loading tries the smallest value first.
        // Values 3, 1 and 2 are tried in the order 1, 2, 3.
        Collections.sort(sourceList, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity o1, AdEntity o2) {
                return o1.getEcpm() - o2.getEcpm();
            }
        });
    }

    /**
     * 执行策略
     *
     * @param strategy 策略
     */
    private void runStrategy(String strategy) {
        // Codes "0", "1" and "2" select the first, second and third stage. Any other value,
        // including the default "-99", starts nothing and leads to no listener callback. A stage
        // that fails applies one rule: if its code equals firstStrategy it runs secondStrategy,
        // else if it equals secondStrategy it runs thirdStrategy, else it reports lastError. With
        // "1,0,2", a failed stage "0" runs "2", and a failed "2" reports the error.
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
     * 该级别不用排序，按列表顺序逐个加载并做策略计算
     */
    private void loadInfos() {
        // Observable.create runs subscribe synchronously on the calling thread, so each call
        // starts one entry's load and returns. A later failure callback emits false, which
        // advances thirdStageIndex and calls loadInfos again. A success emits nothing, so the
        // chain stops once an ad is shown. An exception thrown while starting, such as get on an
        // empty list, goes to onError.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
                DataBean.AdSpaceListDTO.ThirdStageDTO.InfosDTO infosDTO = thirdStageInfos.get(thirdStageIndex);
                // Only source2 and source1 start a load. Any other type counts as a failed
                // entry.
                switch (infosDTO.getSourceType()) {
                    case "source2":
                        csjLoader.loadAd(activity, infosDTO.getSign(), listener, extraParams, extraInfo, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // For this type the ad is shown right after loading. winResult is
                                // recorded only when the show reports its eCPM, not from the eCPM
                                // given at load.
                                csjLoader.showAd(activity, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permitted) {
                                            winResult = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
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
                    case "source1":
                        txLoader.load(activity, infosDTO.getSign(), listener, extraParams, extraInfo, testMode, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                // Here winResult uses the eCPM from load and is recorded before
                                // show is called.
                                if (permitted) {
                                    winResult = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.show(activity);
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
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                if (!aBoolean) {
                    // A failure on the last entry ends the stage. With three entries, the failure
                    // at index 2 hands over to the next strategy under the "2" rule.
                    if (thirdStageIndex == thirdStageInfos.size() - 1) {
                        //遍历完全部的广告，依然没有得到广告，因此走下一个策略
                        if (firstStrategy.equals("2")) {
                            runStrategy(secondStrategy);
                        } else if (secondStrategy.equals("2")) {
                            runStrategy(thirdStrategy);
                        } else {
                            listener.onError(lastError);
                        }
                    } else {
                        thirdStageIndex++;
                        loadInfos();
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error while starting a load skips the remaining entries and hands over at
                // once.
                if (firstStrategy.equals("2")) {
                    runStrategy(secondStrategy);
                } else if (secondStrategy.equals("2")) {
                    runStrategy(thirdStrategy);
                } else {
                    listener.onError(lastError);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 该级别须要优先级的广告，所以开启缓冲加载等待所有广告请求完毕
     */
    private void loadSecondStage() {
        // The stage is skipped when there is no second stage or getSecondSize() is 0. The handover
        // then follows the same rule with code "1".
        if ((secondStage == null || secondStage.getSecondSize() == 0)) {
            //没有key，无法加载，直接用下一策略
            if (firstStrategy.equals("1")) {
                runStrategy(secondStrategy);
            } else if (secondStrategy.equals("1")) {
                runStrategy(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        } else {
            // Each non-empty source ID is requested without waiting for the others. A success adds
            // its eCPM and a failure adds -1, and either posts one message so resultHandler can
            // count responses. A new list is made for each round, so bids from an earlier round
            // never mix in.
            sourceResults = new ArrayList<>();
            if (secondStage.getSource1() != null && !"".equals(secondStage.getSource1())) {
                txLoader.load(activity, secondStage.getSource1(), listener, extraParams, extraInfo, testMode, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        sourceResults.add(new BidEntity(ecpm, secondStage.getSource1(), AdType.TX));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        lastError = error;
                        sourceResults.add(new BidEntity(-1, secondStage.getSource1(), AdType.TX));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (secondStage.getSource3() != null && !"".equals(secondStage.getSource3())) {
                ksLoader.loadAd(secondStage.getSource3(), extraParams, extraInfo, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        sourceResults.add(new BidEntity(ecpm, secondStage.getSource3(), AdType.KS));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        lastError = error;
                        sourceResults.add(new BidEntity(-1, secondStage.getSource3(), AdType.KS));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }

            if (secondStage.getSource6() != null && !"".equals(secondStage.getSource6())) {
                zyLoader.load(activity, secondStage.getSource6(), listener, extraParams, extraInfo, adSpaceId, coefficient, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        sourceResults.add(new BidEntity(ecpm, secondStage.getSource6(), AdType.ZY));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        lastError = error;
                        sourceResults.add(new BidEntity(-1, secondStage.getSource6(), AdType.ZY));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
            if (secondStage.getSource9() != null && !"".equals(secondStage.getSource9())) {
                msLoader.loadAd(activity, secondStage.getSource9(), listener, extraParams, extraInfo, adSpaceId, testMode, new LoadListener() {
                    @Override
                    public void onAdLoaded(int ecpm) {
                        sourceResults.add(new BidEntity(ecpm, secondStage.getSource9(), AdType.MS));
                        resultHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        lastError = error;
                        sourceResults.add(new BidEntity(-1, secondStage.getSource9(), AdType.MS));
                        resultHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }

    /**
     * An absent or empty group list hands over with code "2". Otherwise the info lists of all
     * groups are joined in order: groups holding 2 and 3 entries give five entries, tried at
     * indexes 0 to 4.
     */
    private void loadThirdStage() {
        if (thirdStage == null || thirdStage.size() == 0) {
            //没有key，无法加载，直接用下一策略
            if (firstStrategy.equals("2")) {
                runStrategy(secondStrategy);
            } else if (secondStrategy.equals("2")) {
                runStrategy(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        } else {
            thirdStageInfos = new ArrayList<>();
            for (int i = 0; i < thirdStage.size(); i++) {
                DataBean.AdSpaceListDTO.ThirdStageDTO thirdStageDTO = thirdStage.get(i);
                thirdStageInfos.addAll(thirdStageDTO.getInfos());
            }
            thirdStageIndex = 0;
            loadInfos();
        }
    }

    /**
     * Runs only when both the first-stage IDs and their priorities are present. A getFirstSS()
     * value of "1" selects rotating order through sourceIndex. Any other value loads the sorted
     * list from its first entry.
     */
    private void loadFirstStage() {
        //判断是否进入第一级瀑布流
        if (adSpaceConfig.getFirstStage() != null && adSpaceConfig.getFirstPriority() != null) {
            //保存策略的广告列表
            buildSourceList();
            priorityCursor = 0;
            loadNextSource(!adSpaceConfig.getFirstSS().equals("1"));
        } else {
            //没有key，无法加载，（判断切换下一策略）
            if (firstStrategy.equals("0")) {
                runStrategy(secondStrategy);
            } else if (secondStrategy.equals("0")) {
                runStrategy(thirdStrategy);
            } else {
                listener.onError(lastError);
            }
        }
    }

    /**
     * A Handler built without a Looper argument is tied to the Looper of the thread that
     * constructs this object, and construction needs such a Looper. Loader callbacks only post
     * message 0, so all counting, sorting and choosing happen on that thread, one response at a
     * time.
     */
    @SuppressLint("HandlerLeak")
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            responseCount++;
            // The decision waits until exactly getSecondSize() responses have arrived, failures
            // included. With a size of 3, the third message triggers the sort and the choice.
            if (responseCount == secondStage.getSecondSize()) {
                responseCount = 0;
                //失败的广告以ecpm为-1保存在结果中
                //升序，集合最后一位是最大的出价
                Collections.sort(sourceResults, new Comparator<BidEntity>() {
                    @Override
                    public int compare(BidEntity o1, BidEntity o2) {
                        return o1.getEcpm() - o2.getEcpm();
                    }
                });
                //打印结果
                for (BidEntity bidEntity : sourceResults) {
                }
                //最高出价为-1说明都失败，直接进入下一策略
                if (sourceResults.get(sourceResults.size() - 1).getEcpm() == -1) {
                    if (firstStrategy.equals("1")) {
                        runStrategy(secondStrategy);
                    } else if (secondStrategy.equals("1")) {
                        runStrategy(thirdStrategy);
                    } else {
                        //这里要报错误，就是无算法可用
                        listener.onError(lastError);
                    }
                } else {
                    if (permitted) {
                        // Adjusted as in the other stages: a winning bid of 500 with a coefficient
                        // of 90 records 450.
                        winResult = new ExpEntity(sourceResults.get(sourceResults.size() - 1).getEcpm() * coefficient / 100, sourceResults.get(sourceResults.size() - 1).getAdType());
                    }
                    // The winner is shown before the losers are reported. reportLosers reads the
                    // same sorted list, so the list must keep its order between the two calls.
                    showAd(sourceResults.get(sourceResults.size() - 1).getAdType());
                    reportLosers();
                }
            }
        }
    };

    /**
     * Second-stage bids only carry TX, KS, ZY or MS, and each of these has a show method below.
     */
    private void showAd(AdType adType) {
        switch (adType) {
            case CSJ:
                break;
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
    }


    /**
     * Called for a KS entry that returned a bid and lost. It passes the KS loader a fixed name
     * chosen from the winner's type, or "other" for types without a case, plus adnType 2 and the
     * winning eCPM.
     */
    private void reportKsExposureFailure() {
        AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
        String name;
        switch (sourceResults.get(sourceResults.size() - 1).getAdType()) {
            case TX:
                name = "guangdiantong";
                break;
            case CSJ:
                name = "chuanshanjia";
                break;
            case BD:
                name = "baidu";
                break;
            default:
                name = "other";
                break;
        }
        adExposureFailedReason.setAdnName(name);
        adExposureFailedReason.setAdnType(2);
        adExposureFailedReason.setWinEcpm(sourceResults.get(sourceResults.size() - 1).getEcpm());
        ksLoader.reportExposureFailed(adExposureFailedReason);
    }

    /**
     * Walks every entry except the last, which is the winner, and skips failed entries at -1. For
     * the sorted list -1 (TX), 300 (KS), 500 (ZY), only the KS entry is reported.
     */
    private void reportLosers() {
        for (int i = 0; i < sourceResults.size() - 1; i++) {
            switch (sourceResults.get(i).getAdType()) {
                case CSJ:
                    break;
                case TX:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        reportTxLoss();
                    }
                    break;
                case KS:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        reportKsExposureFailure();
                    }
                    break;
                case ZY:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        reportZyLoss();
                    }
                    break;
                case MS:
                    if (sourceResults.get(i).getEcpm() != -1) {
                        reportMsLoss();
                    }
                    break;
            }
        }
    }

    private void reportMsLoss() {
        msLoader.reportLoss();
    }
    /**
     * Passes the winning eCPM, read from the end of the sorted list, to the TX loader.
     */
    private void reportTxLoss() {
        int winnerCpm = sourceResults.get(sourceResults.size() - 1).getEcpm();
        txLoader.reportLoss(winnerCpm);
    }
    private void reportZyLoss() {
        int winnerCpm = sourceResults.get(sourceResults.size() - 1).getEcpm();
        zyLoader.reportWin(winnerCpm,sourceResults.get(sourceResults.size() - 1).getAdType());
    }

    /**
     * A lone bid, or a runner-up at -1 or 0, uses the plain show. For sorted bids 300 and 500 with
     * a KS winner, the ad is shown with 300.
     */
    private void showKsAd() {
        //有第二高的出价时带上该出价展示
        if (sourceResults.size() > 1) {
            if (sourceResults.get(sourceResults.size()-2).getEcpm() > 0 ) {
                ksLoader.showAdWithBid(activity, listener, testMode, sourceResults.get(sourceResults.size()-2).getEcpm());
            } else {
                ksLoader.showAd(activity, listener, testMode);
            }
        } else {
            ksLoader.showAd(activity, listener, testMode);
        }
    }
    private void showMsAd() {
        msLoader.showAd();
    }

    /**
     * A TX winner here goes through reportWinAndShow, while the first and third stages call show
     * directly.
     */
    private void showTxAd() {
        txLoader.reportWinAndShow(activity);
    }

    /**
     * A runner-up with a positive bid is passed to the ZY loader's reportLoss before show. With no
     * runner-up, or one at -1 or 0, show is called directly.
     */
    private void showZyAd() {
        if (sourceResults.size() > 1) {
            if (sourceResults.get(sourceResults.size()-2).getEcpm() > 0 ) {
                zyLoader.reportLoss(sourceResults.get(sourceResults.size()-2).getEcpm());
            }
        }
        zyLoader.show();
    }

    /**
     * 循环加载每个ssp
     * @param isSequential 若true，按priorityCursor依次取广告；若false，按sourceIndex轮流取广告
     */
    private void loadNextSource(boolean isSequential) {
        if (sourceIndex == sourceList.size()) {
            sourceIndex = 0;
        }
        priorityCursor++;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                AdEntity adEntity = sourceList.get(isSequential ?  priorityCursor - 1 : sourceIndex);
                switch (adEntity.getAdType()) {
                    case CSJ:
                        csjLoader.loadAd(activity, adEntity.getAdId(), listener, extraParams, extraInfo, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                csjLoader.showAd(activity, new ShowListener() {
                                    @Override
                                    public void onEcpmReceived(int ecpm) {
                                        if (permitted) {
                                            winResult = new ExpEntity(ecpm * coefficient / 100, AdType.CSJ);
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
                    case KS:
                        ksLoader.loadAd(adEntity.getAdId(), extraParams, extraInfo, adSpaceId,  coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permitted) {
                                    winResult = new ExpEntity(ecpm * coefficient / 100, AdType.KS);
                                }
                                ksLoader.showAd(activity, listener, testMode);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case ZY:
                        zyLoader.load(activity, adEntity.getAdId(), listener, extraParams, extraInfo, adSpaceId,coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permitted) {
                                    winResult = new ExpEntity(ecpm * coefficient / 100, AdType.ZY);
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
                    case TX:
                        txLoader.load(activity, adEntity.getAdId(), listener, extraParams, extraInfo, testMode, adSpaceId, coefficient, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permitted) {
                                    winResult = new ExpEntity(ecpm * coefficient / 100, AdType.TX);
                                }
                                txLoader.show(activity);
                            }

                            @Override
                            public void onAdFailed(AdError2 error) {
                                lastError = error;
                                emitter.onNext(false);
                            }
                        });
                        break;
                    case MS:
                        msLoader.loadAd(activity, adEntity.getAdId(), listener, extraParams, extraInfo, adSpaceId, testMode, new LoadListener() {
                            @Override
                            public void onAdLoaded(int ecpm) {
                                if (permitted) {
                                    winResult = new ExpEntity(ecpm * coefficient / 100, AdType.MS);
                                }
                                msLoader.showAd();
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
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                // sourceIndex advances on every emitted result in both modes, so rotating order
                // continues from the entry after the last one tried.
                sourceIndex++;
                if (!aBoolean) {
                    // After every entry has been tried, the stage hands over under the rule for
                    // code "0".
                    if (priorityCursor == sourceList.size()) {
                        //遍历完全部的广告，依然没有得到广告，因此走下一个策略
                        if (firstStrategy.equals("0")) {
                            runStrategy(secondStrategy);
                        } else if (secondStrategy.equals("0")) {
                            runStrategy(thirdStrategy);
                        } else {
                            listener.onError(lastError);
                        }
                    } else {
                        loadNextSource(isSequential);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error while starting a request, such as get on an empty sourceList, skips the
                // remaining sources and hands over at once.
                if (firstStrategy.equals("0")) {
                    runStrategy(secondStrategy);
                } else if (secondStrategy.equals("0")) {
                    runStrategy(thirdStrategy);
                } else {
                    listener.onError(lastError);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
