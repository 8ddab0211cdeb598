/*
 * Groups constants into nested classes so callers write Constants.LoginType.X or
 * Constants.MaKichHoat.X. LoginType holds three login-mode codes (0, 1, 2) and the
 * shared-preference key strings that store per-provider user id, name, avatar link, email and
 * token. MaKichHoat holds the resend timeout for the activation code.
 */
package com.garraren.taxi.taxiphongnha.config;

public class Constants {

    /**
     * An inner class that is not static can still declare these static final fields, because each
     * is a compile-time constant.
     */
    public class LoginType {
        /**
         * The three login codes are distinct, 0 to 2; any value stored under SHARED_PRE_LOGIN_TYPE
         * must be one of them.
         */
        public static final int LOGIN_SDT = 0x00;
        public static final int LOGIN_FACE = 0x01;
        public static final int LOGIN_GOOGLE = 0x02;
        public static final String SHARED_PRE_LOGIN_ID_USER_FACE = "shared_pref_login_id_user_face";
        public static final String SHARED_PRE_LOGIN_TYPE = "shared_pref_login_type";
        public static final String SHARED_PRE_LOGIN_ID_USER_GOOGLE = "shared_pref_login_id_user_google";
        public static final String SHARED_PRE_LOGIN_NAME_FACE = "shared_pref_login_name_face";
        public static final String SHARED_PRE_LOGIN_URL_AVATAR_FACE = "shared_pref_login_link_avatar_face";
        public static final String SHARED_PRE_LOGIN_EMAIL_FACE = "shared_pref_login_email_face";
        public static final String SHARED_PRE_LOGIN_NAME_GOOGLE = "shared_pref_login_name_google";
        public static final String SHARED_PRE_LOGIN_URL_AVATAR_GOOGLE = "shared_pref_login_link_avatar_google";
        public static final String SHARED_PRE_LOGIN_EMAIL_GOOGLE = "shared_pref_login_email_google";
        public static final String SHARED_PRE_LOGIN_TOKEN_FACE = "shared_pref_login_token_face";
        public static final String SHARED_PRE_LOGIN_TOKEN_GOOGLE = "shared_pref_login_token_google";
        public static final String DEFAULT_LOGIN_PASS_FACE = "YOUR_DEFAULT_LOGIN_PASS";
    }

    public class MaKichHoat {
        public static final int TIMEOUT_RESEND_CODE = 60;
    }
}
