/*
 * Supplies the single title row of one module in a vlayout home list: bind writes modelName and
 * wires the "more" view to a MoreClickListener that gets the module back. The nested CmsDetailInfo
 * types form a tree: a video, its comments, and its play sources. Each play source has a
 * PlayerInfo with request Headers and a list of Url episodes. Play sources, player info, headers
 * and episodes are Serializable, so a whole source can go into an intent. Public fields on the
 * play types carry screen state, which the Tik popup adapters read to mark the selected source and
 * episode.
 */
package cc.yf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.response.HomeModelBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.io.Serializable;
import java.util.List;

/**
 * The title row of a module on the old home page (a vlayout section), with its "more" link. It
 * also holds the vod-detail bean of the CMS API (CmsDetailInfo) that the player screens read.
 */
public class StickyTitleAdapter extends DelegateAdapter.Adapter<StickyTitleAdapter.TitleViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * The module this row titles; its modelName is shown and the same object is returned to the
     * "more" callback.
     */
    private HomeModelBean homeModelBean;
    private MoreClickListener moreCallback;

    public StickyTitleAdapter(Context context, LayoutHelper layoutHelper, HomeModelBean homeModelBean) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        this.homeModelBean = homeModelBean;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one item: the title row.
        return 1;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.titleView.setText(homeModelBean.modelName);
        // The listener is set again on each bind and reads moreCallback at click time, so a
        // callback set later still works; with none set, taps are ignored.
        holder.moreView.setOnClickListener(v -> {
            if (moreCallback != null) {
                moreCallback.clickMore(homeModelBean);
            }
        });
    }

    public void setMoreCallback(MoreClickListener callback) {
        moreCallback = callback;
    }

    /**
     * Holds the title and "more" views, looked up once per holder.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView moreView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.valyout_sticky_title);
            moreView = itemView.findViewById(R.id.tv_more);
        }
    }

    public interface MoreClickListener {
        void clickMore(HomeModelBean homeModelBean);
    }

    /**
     * A video's detail: the video, its play sources and the user's relation to it.
     */
    public static class CmsDetailInfo {
        /**
         * The video's own record; the lists below hang off it.
         */
        private VodBean vod;
        private List<VodPlayList> vod_play_list;
        private int comment_count;
        private List<CommentList> comment_list;
        /**
         * The only field here with a setter, so a screen can change the stored value without a new
         * fetch.
         */
        private boolean is_collect;

        public VodBean getVod() {
            return vod;
        }

        public List<VodPlayList> getVod_play_list() {
            return vod_play_list;
        }

        public int getComment_count() {
            return comment_count;
        }

        public List<CommentList> getComment_list() {
            return comment_list;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        public void setIs_collect(boolean is_collect) {
            this.is_collect = is_collect;
        }

        /**
         * One play source: how its episodes are played and the episodes themselves. The public
         * fields are screen state, not sent by the server. Serializable: the feedback screen gets
         * the source in its intent.
         */
        public static class VodPlayList implements Serializable {
            /**
             * Must itself be Serializable, since Java serialization of a VodPlayList also writes
             * this object; PlayerInfo implements it for that reason.
             */
            private PlayerInfo player_info;
            /**
             * Each Url is Serializable too, so the whole episode list travels with the source.
             */
            private List<Url> urls;
            private boolean order_by_source;
            /**
             * TikSourceHorizontalListViewAdapter reads this to mark the selected source.
             */
            public boolean isSelect;
            /**
             * The public fields from here on have no accessors and no checks; any screen holding
             * the object may change them.
             */
            public int currentPosition;
            /**
             * A boxed Long, so it is null until a screen sets it.
             */
            public Long currentVoidPosition;
            public int vodPlayListPosition;

            public PlayerInfo getPlayer_info() {
                return player_info;
            }

            public List<Url> getUrls() {
                return urls;
            }

            public boolean isOrder_by_source() {
                return order_by_source;
            }

            public void setOrder_by_source(boolean order_by_source) {
                this.order_by_source = order_by_source;
            }
        }

        /**
         * How a source plays: parse settings, player kernel, request headers and VIP rules.
         */
        public static class PlayerInfo implements Serializable {
            private String parse;
            private String parse_type;
            private String player_parse_type;
            private String player_kernel_type;
            private String user_agent;
            /**
             * Request headers as name/value pairs; each Headers entry is Serializable so the list
             * serializes with this object.
             */
            private List<Headers> headers;
            private List<String> link_features;
            /**
             * The int vip_type and the boolean vip_type_adv_in are separate settings; the getter
             * of the boolean is named getVip_type_adv_in, not is-.
             */
            private int vip_type;
            private boolean vip_type_adv_in;

            public String getParse() {
                return parse;
            }

            public String getParse_type() {
                return parse_type;
            }

            public String getPlayer_parse_type() {
                return player_parse_type;
            }

            public String getPlayer_kernel_type() {
                return player_kernel_type;
            }

            public String getUser_agent() {
                return user_agent;
            }

            public List<Headers> getHeaders() {
                return headers;
            }

            public List<String> getLink_features() {
                return link_features;
            }

            public int getVip_type() {
                return vip_type;
            }

            public boolean getVip_type_adv_in() {
                return vip_type_adv_in;
            }
        }

        /**
         * One request header as a name and a value; Serializable because it is reached from
         * PlayerInfo when a source is serialized.
         */
        public static class Headers implements Serializable {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * One episode. isSelect and adSuccess are screen state.
         */
        public static class Url implements Serializable {
            private String name;
            private String url;
            private String token;
            private boolean vip;
            private boolean adSuccess;
            /**
             * TikPopHorizontalListViewAdapter reads this to mark the selected episode.
             */
            public boolean isSelect;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getToken() {
                return token;
            }

            /**
             * Returns vip; callers must use the name as spelled, isVIp.
             */
            public boolean isVIp() {
                return vip;
            }

            public boolean isAdSuccess() {
                return adSuccess;
            }

            /**
             * adSuccess is the only private field of Url with a setter.
             */
            public void setAdSuccess(boolean adSuccess) {
                this.adSuccess = adSuccess;
            }
        }

        /**
         * A comment, with a preview of its first reply. The pinned comment has no comment_id.
         */
        public static class CommentList {
            /**
             * A boxed Long so a comment without an id is null; a primitive long would read as 0
             * instead.
             */
            private Long comment_id;
            private String comment_content;
            private String comment_name;
            /**
             * An int count that defaults to 0 when not set.
             */
            private int comment_reply;
            private String create_time;
            private String user_name;
            private String user_avatar;
            private boolean user_is_vip;
            private String child_user_name;
            private String child_comment_content;

            public Long getComment_id() {
                return comment_id;
            }

            public String getComment_content() {
                return comment_content;
            }

            /**
             * Content, user name and avatar have setters, so a screen can overwrite them on a
             * comment it holds.
             */
            public void setComment_content(String comment_content) {
                this.comment_content = comment_content;
            }

            public String getComment_name() {
                return comment_name;
            }

            public int getComment_reply() {
                return comment_reply;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public boolean isUser_is_vip() {
                return user_is_vip;
            }

            public String getChild_user_name() {
                return child_user_name;
            }

            public String getChild_comment_content() {
                return child_comment_content;
            }
        }
    }
}
