/*
 * Saves the user's name and password, and the login reply, as JSON strings in the "config"
 * preferences through SharePreferenceUtils, and reads them back with Gson.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

public class CacheUtils {
    private static final Gson gson = new Gson();

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put("user_password", gson.toJson(new UserVO(userName, password)));
    }

    public static UserVO getUserPassword() {
        // Gives null when nothing was saved, because get returns null for a missing key and Gson's
        // fromJson of a null string returns null.
        return gson.fromJson(SharePreferenceUtils.get("user_password"), UserVO.class);
    }

    public static void setLoginData(UserVO loginData) {
        SharePreferenceUtils.put("login_data", gson.toJson(loginData));
    }

    public static UserVO getLoginData() {
        return gson.fromJson(SharePreferenceUtils.get("login_data"), UserVO.class);
    }
}
