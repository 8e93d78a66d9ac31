/*
 * Stores the login record, location, organ list and last user name as strings in one private
 * SharedPreferences file, turning objects into JSON with AliJsonUtil before writing. Reads return
 * the raw stored JSON, except getOrganList, which parses it into Organ objects. saveLoginInfo must
 * have run before updateLoginInfo can change anything, because the update reads back, edits and
 * rewrites that same record. A missing key reads as the empty string, and callers treat that as
 * "nothing stored". Every write uses apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.bellarex.mp.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellarex.mp.app.App;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.model.bean.LocationInfo;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.util.AliJsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences管理类;
 */

public class PreferencesHelper {

    private static final String SHARED_PREFERENCES_NAME = "my_sp";

    private final SharedPreferences mSPrefs;

    public PreferencesHelper() {
        // The file is opened through the application context, so every instance shares the same
        // preferences store.
        mSPrefs = App.getInstance().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveLoginInfo(LoginInfo loginInfo) {
        // Copies only the fields the app keeps locally, so the whole LoginInfo is never persisted.
        SpUserInfo userInfo = new SpUserInfo();
        userInfo.setUserName(loginInfo.getName());
        userInfo.setLoginName(loginInfo.getUsername());
        userInfo.setHeadUrl(loginInfo.getHeadUrl());
        userInfo.setToken(loginInfo.getToken());
        userInfo.setAdminId(loginInfo.getAdminId());
        userInfo.setOrganType(loginInfo.getOrganType());
        // Only the first organ is stored. An empty organ list throws IndexOutOfBoundsException
        // here, and then nothing is written.
        Organ organ = loginInfo.getOrganList().get(0);
        userInfo.setOrganId(organ.getOrganId());
        userInfo.setOrganName(organ.getOrganName());
        mSPrefs.edit().putString(Constants.USER_LOGIN_INFO, AliJsonUtil.toJSONString(userInfo)).apply();
    }

    public void logout() {
        mSPrefs.edit().remove(Constants.SP_ORGAN_LIST).apply();
    }

    public void saveLocation(LocationInfo locationInfo) {
        mSPrefs.edit().putString(Constants.SP_LOCATION, AliJsonUtil.toJSONString(locationInfo)).apply();
    }

    public String getLocation() {
        return mSPrefs.getString(Constants.SP_LOCATION, "");
    }

    public List<Organ> getOrganList() {
        String organListJson = mSPrefs.getString(Constants.SP_ORGAN_LIST, "");
        // An empty string means the key was never written or was removed by logout, so an empty
        // mutable list is returned without parsing.
        if (organListJson.isEmpty()) {
            return new ArrayList<>();
        }
        return AliJsonUtil.parseList(organListJson, Organ.class);
    }

    public String getLoginInfo() {
        return mSPrefs.getString(Constants.USER_LOGIN_INFO, "");
    }

    public void updateLoginInfo(Long organId, String organName) {
        String userInfoJson = getLoginInfo();
        // With no stored record this is a no-op, and no record is created from the organ alone.
        if (!userInfoJson.isEmpty()) {
            SpUserInfo userInfo = AliJsonUtil.parseObject(userInfoJson, SpUserInfo.class);
            userInfo.setOrganName(organName);
            userInfo.setOrganId(organId);
            mSPrefs.edit().putString(Constants.USER_LOGIN_INFO, AliJsonUtil.toJSONString(userInfo)).apply();
        }
    }

    public void saveLastUserName(String username) {
        mSPrefs.edit().putString(Constants.SP_LAST_USER_NAME, username).apply();
    }

    public String getLastUserName() {
        return mSPrefs.getString(Constants.SP_LAST_USER_NAME, "");
    }

}
