/*
 * Wraps each backend call as a static method that names its path and passes everything to post.
 * post joins the path to API, picks the Gson type for the reply, and sends it through RestClient.
 * Typed wrappers fix the data class. Generic wrappers pass null, so post reads the type from the
 * callback's own class. Only getboxconfignew bypasses post and hands the raw body to its ISuccess.
 * A reply that Gson cannot read as QJHttpResult goes to error with code 200 and the body in the
 * message.
 */
package cc.yf.net;

import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.bean.SliderBean;
import cc.yf.bean.cms.ChildrenComment;
import cc.yf.bean.cms.CmsCollectList;
import cc.yf.bean.cms.CmsSearchListBean;
import cc.yf.bean.cms.CmsTopicBean;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsUserInviteLogs;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.bean.cms.NoticeCount;
import cc.yf.bean.cms.Urlparse;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The backend's API: each method posts its params to /api.php/qijiappapi.index/&lt;path&gt; and
 * hands the reply, parsed into QJHttpResult, to the callback on the main thread. No reply goes
 * to failure; an HTTP error status or a reply that is not the expected JSON goes to error.
 */
public class QJHttpMethod {

    /**
     * Shared by post and by IHttpCallBack's default onSuccess(String), which reaches it through
     * package access.
     */
    static final Gson GSON = new Gson();

    /**
     * Each path is appended to this prefix; appLogin, for example, posts to
     * /api.php/qijiappapi.index/appLogin.
     */
    private static final String API = "/api.php/qijiappapi.index/";

    /** 登录 */
    public static void appLogin(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInfo>> callBack,
                           IFailure failure, IError error) {
        // Because the data class is fixed here, post builds QJHttpResult of CmsUserInfo whatever
        // the callback's class is, so a lambda callback is parsed with the full type as well.
        post("appLogin", params, CmsUserInfo.class, callBack, failure, error);
    }

    /** 滑块验证图 */
    public static void getSlider(Map<String, ?> params, IHttpCallBack<QJHttpResult<SliderBean>> callBack,
                           IFailure failure, IError error) {
        post("getSlider", params, SliderBean.class, callBack, failure, error);
    }

    /** 滑块验证 */
    public static void verifySlider(Map<String, ?> params, IHttpCallBack<QJHttpResult<JSONObject>> callBack,
                           IFailure failure, IError error) {
        post("verifySlider", params, JSONObject.class, callBack, failure, error);
    }

    /** 我的信息 */
    public static void mineInfo(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInfo>> callBack,
                           IFailure failure, IError error) {
        post("mineInfo", params, CmsUserInfo.class, callBack, failure, error);
    }

    /** 会员中心 */
    public static void userVipCenter(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInfo>> callBack,
                           IFailure failure, IError error) {
        // Several calls reuse CmsUserInfo as the data class; Gson fills only the fields the reply
        // carries and leaves the rest at their defaults.
        post("userVipCenter", params, CmsUserInfo.class, callBack, failure, error);
    }

    /** 积分购买会员 */
    public static void userBuyVip(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInfo>> callBack,
                           IFailure failure, IError error) {
        post("userBuyVip", params, CmsUserInfo.class, callBack, failure, error);
    }

    /** 修改密码 */
    public static void modifyPassword(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInfo>> callBack,
                           IFailure failure, IError error) {
        post("modifyPassword", params, CmsUserInfo.class, callBack, failure, error);
    }

    /** 搜索 */
    public static void searchList(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsSearchListBean>> callBack,
                           IFailure failure, IError error) {
        post("searchList", params, CmsSearchListBean.class, callBack, failure, error);
    }

    /** 收藏列表 */
    public static void collectionList(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsCollectList>> callBack,
                           IFailure failure, IError error) {
        // The method name and the path differ: collectionList posts to collectList.
        post("collectList", params, CmsCollectList.class, callBack, failure, error);
    }

    /** 收藏 */
    public static void collect(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserPointsLog>> callBack,
                           IFailure failure, IError error) {
        post("collect", params, CmsUserPointsLog.class, callBack, failure, error);
    }

    /** 取消收藏 */
    public static void deleteCollect(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserPointsLog>> callBack,
                           IFailure failure, IError error) {
        post("deleteCollect", params, CmsUserPointsLog.class, callBack, failure, error);
    }

    /** 视频详情 */
    public static void getVodDetail(Map<String, ?> params, IHttpCallBack<QJHttpResult<StickyTitleAdapter.CmsDetailInfo>> callBack,
                           IFailure failure, IError error) {
        // Posts to vodDetail, and the data is parsed into the nested CmsDetailInfo class of
        // StickyTitleAdapter.
        post("vodDetail", params, StickyTitleAdapter.CmsDetailInfo.class, callBack, failure, error);
    }

    /** 解析播放地址 */
    public static void getVodParse(Map<String, ?> params, IHttpCallBack<QJHttpResult<Urlparse>> callBack,
                           IFailure failure, IError error) {
        post("vodParse", params, Urlparse.class, callBack, failure, error);
    }

    /** 看激励广告签到 */
    public static void watchRewardAd(Map<String, ?> params, IHttpCallBack<QJHttpResult<ChildrenComment>> callBack,
                           IFailure failure, IError error) {
        post("watchRewardAd", params, ChildrenComment.class, callBack, failure, error);
    }

    /** 看广告领会员 */
    public static void rewardAdVip(Map<String, ?> params, IHttpCallBack<QJHttpResult<JSONObject>> callBack,
                           IFailure failure, IError error) {
        post("rewardAdVip", params, JSONObject.class, callBack, failure, error);
    }

    /** 消息数 */
    public static void userNoticeType(Map<String, ?> params, IHttpCallBack<QJHttpResult<NoticeCount>> callBack,
                           IFailure failure, IError error) {
        post("userNoticeType", params, NoticeCount.class, callBack, failure, error);
    }

    /** 专题列表 */
    public static void getTopicList(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsTopicBean>> callBack,
                           IFailure failure, IError error) {
        // Posts to topicList, not getTopicList.
        post("topicList", params, CmsTopicBean.class, callBack, failure, error);
    }

    /** 举报评论 */
    public static void commentTipOff(Map<String, ?> params, IHttpCallBack<QJHttpResult<CmsUserInviteLogs>> callBack,
                           IFailure failure, IError error) {
        post("commentTipOff", params, CmsUserInviteLogs.class, callBack, failure, error);
    }

    /** The box config: the raw reply, whose data initBoxConfig reads. */
    public static void getboxconfignew(Map<String, ?> params, ISuccess success, IFailure failure, IError error) {
        // Does not go through post: success gets the body string unparsed, and failure and error
        // are wired straight to RestClient, so no bad-reply error is ever raised for this call.
        RestClient.create().url(API + "getboxconfignew").params(params)
                .success(success).failure(failure).error(error).build().post();
    }

    // The paths below take the data type from the callback: pass an anonymous
    // new IHttpCallBack<QJHttpResult<X>>() { ... }.

    public static <X> void init(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        // A null dataClass makes post take the type from the callback. A lambda callback declares
        // none, so data comes back as Gson's untyped maps, lists, strings and doubles.
        post("init", params, null, callBack, failure, error);
    }

    public static <X> void initV119(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("initV119", params, null, callBack, failure, error);
    }

    /**
     * vodDetail2 and vodDetail3 are paths separate from vodDetail; being generic, they return
     * whatever data type the caller's anonymous callback names.
     */
    public static <X> void vodDetail2(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("vodDetail2", params, null, callBack, failure, error);
    }

    public static <X> void vodDetail3(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("vodDetail3", params, null, callBack, failure, error);
    }

    public static <X> void userInfo(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("userInfo", params, null, callBack, failure, error);
    }

    public static <X> void modifyUserNickName(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("modifyUserNickName", params, null, callBack, failure, error);
    }

    public static <X> void appAvatarUpload(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("appAvatarUpload", params, null, callBack, failure, error);
    }

    public static <X> void userPointsLogs(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("userPointsLogs", params, null, callBack, failure, error);
    }

    public static <X> void sendDanmu(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("sendDanmu", params, null, callBack, failure, error);
    }

    public static <X> void danmuList(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("danmuList", params, null, callBack, failure, error);
    }

    public static <X> void noticeList(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("noticeList", params, null, callBack, failure, error);
    }

    public static <X> void userNoticeList(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("userNoticeList", params, null, callBack, failure, error);
    }

    public static <X> void suggest(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("suggest", params, null, callBack, failure, error);
    }

    public static <X> void find(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("find", params, null, callBack, failure, error);
    }

    public static <X> void requestUpdate(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("requestUpdate", params, null, callBack, failure, error);
    }

    public static <X> void sendComment(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("sendComment", params, null, callBack, failure, error);
    }

    public static <X> void userCardSale(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("userCardSale", params, null, callBack, failure, error);
    }

    public static <X> void inviteLogs(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("inviteLogs", params, null, callBack, failure, error);
    }

    /** 注册 */
    public static <X> void register(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("register", params, null, callBack, failure, error);
    }

    /** 找回密码 */
    public static <X> void forget(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("forget", params, null, callBack, failure, error);
    }

    /** 排行榜: data is the list of ranks (RankEntity), or only the rank of params "type". */
    public static <X> void rankList(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        // The rank tab passes an empty map and an anonymous
        // IHttpCallBack<QJHttpResult<List<RankEntity>>>, so post parses data as a list of
        // RankEntity.
        post("rankList", params, null, callBack, failure, error);
    }

    /** 专题视频: data is the list of videos of params "topic_id". */
    public static <X> void topicVodList(Map<String, ?> params, IHttpCallBack<QJHttpResult<X>> callBack,
                               IFailure failure, IError error) {
        post("topicVodList", params, null, callBack, failure, error);
    }

    /**
     * Posts to the path; the reply is parsed into QJHttpResult of dataClass, or of the type the
     * callback's class names when dataClass is null.
     */
    private static <X> void post(String path, Map<String, ?> params, Class<?> dataClass,
                                 IHttpCallBack<QJHttpResult<X>> callBack, IFailure failure, IError error) {
        // Found only when the callback's own class directly implements IHttpCallBack with a
        // concrete argument, as an anonymous class does. For the rank tab this gives
        // QJHttpResult<List<RankEntity>>; for a lambda it is null.
        Type declared = IHttpCallBack.resultType(callBack);
        // A given dataClass wins: appLogin, for example, gets QJHttpResult<CmsUserInfo>. Failing
        // that, the callback's declared type is used, and last of all the raw QJHttpResult. The
        // type is settled before sending, so the success lambda only parses.
        Type type = dataClass != null ? TypeToken.getParameterized(QJHttpResult.class, dataClass).getType()
                : declared != null ? declared : QJHttpResult.class;
        // This lambda stands in for IHttpCallBack's own onSuccess(String). The callback therefore
        // receives the parsed object through onSuccess(T), and its default string parsing is not
        // used on this path.
        RestClient.create().url(API + path).params(params).success(response -> {
            QJHttpResult<X> result;
            try {
                // JsonParseException also covers Gson's syntax exception, which is a subclass, for
                // malformed JSON or a value of the wrong shape. Other runtime exceptions are not
                // caught here.
                result = GSON.fromJson(response, type);
            } catch (JsonParseException e) {
                result = null;
            }
            // result is null after a parse failure, or when Gson reads the body as nothing, such
            // as an empty string.
            if (result != null) {
                callBack.onSuccess(result);
            } else if (error != null) {
                // Reported with code 200, the status of a reply that reached success, and the raw
                // body in the message. Without an error callback the reply is dropped and no
                // callback runs.
                error.onError(200, "bad reply: " + response);
            }
        }).failure(failure).error(error).build().post();
    }
}
