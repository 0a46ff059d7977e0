/*
 * Pairs the signed-in user with the VIP plans on offer; CmsUser gives read-only account, points,
 * invite and VIP data, while each plan carries an index, name and points cost plus a public
 * isSelect flag a screen can set.
 */
package cc.yf.bean.cms;

import java.util.List;

/**
 * The signed-in user as the user API sends it, with the VIP plans that can be bought with points.
 */
public class CmsUserInfo {
    public CmsUser user;
    public List<CmsVipGroupList> vip_group_list;

    public static class CmsUser {
        private int user_id;
        private String user_name;
        private String user_nick_name;
        private String user_avatar;
        private int user_points;
        private int invite_count;
        private String invite_code;
        private String auth_token;
        /**
         * is_vip and user_end_time are separate fields; this class does not derive one from the
         * other.
         */
        private boolean is_vip;
        /**
         * VIP end as epoch seconds; 0 when the user never had VIP.
         */
        private long user_end_time;

        /**
         * Returns user_id under the name getId, unlike the other getters, which echo the field
         * names.
         */
        public int getId() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nick_name() {
            return user_nick_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getUser_points() {
            return user_points;
        }

        public int getInvite_count() {
            return invite_count;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public long getUser_end_time() {
            return user_end_time;
        }
    }

    public static class CmsVipGroupList {
        private int index;
        private String name;
        private int points;
        /**
         * False until a caller sets it; it has no getter.
         */
        public boolean isSelect;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }
    }
}
