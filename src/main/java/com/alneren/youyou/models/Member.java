/*
 * A process-wide cached copy of the signed-in user's profile, loaded from preferences through
 * Pref. getInstance builds it once. Every save or remove method writes preference keys first, then
 * calls initMember, which reloads all fields of the shared instance from those keys. Fields are
 * public and mutable, so direct assignments are overwritten by the next reload. A user counts as
 * logged in only while userId is positive.
 */
package com.alneren.youyou.models;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.Pref;

import org.json.JSONObject;

public class Member {
    private static Member mInstance;
    private static String TAG = LogTagFactory.tagName(Member.class);

    public String credits = "0";
    public int userId = -1;
    public int source = -1;
    public int createDate = -1;
    public String sessionId = null;
    public String username = null;
    public String password = null;
    public String nickname = null;
    public String mobile = null;
    public String qrCode = null;
    public String head;
    public String rongToken;
    public boolean isAgency;
    public boolean is_be_invited;

    public String qqOpenId;
    public String weixinOpenId;
    public String sinaOpenId;
    public String currentOpenId;

    /**
     * Runs after the field initializers, so credits ends up null rather than "0" until initMember
     * loads it.
     */
    public Member() {
        credits = null;
        head = null;

        rongToken = null;
        qqOpenId = null;
        weixinOpenId = null;
        sinaOpenId = null;
        currentOpenId = null;

        is_be_invited = false;

    }

    /**
     * Synchronized on the class, so concurrent first calls create and load only one instance.
     */
    public synchronized static Member getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new Member();
            mInstance.initMember(c);
        }
        return mInstance;
    }

    /**
     * Writes into mInstance rather than this, so any instance calling a save or remove method
     * refreshes the shared singleton. Key spellings, such as "member.Mobile", must match those
     * used when saving.
     */
    private Member initMember(Context c) {
        mInstance.userId = Pref.getInt("user.userId", c);
        mInstance.createDate = Pref.getInt("member.createDate", c);
        mInstance.sessionId = Pref.getString("member.sessionId", c);
        mInstance.username = Pref.getString("member.username", c);
        mInstance.password = Pref.getString("member.password", c);
        mInstance.nickname = Pref.getString("member.nickname", c);
        mInstance.head = Pref.getString("member.head", c);
        mInstance.source = Pref.getInt("member.source", c);
        mInstance.mobile = Pref.getString("member.Mobile", c);
        mInstance.qrCode = Pref.getString("member.QrCode", c);
        mInstance.credits = Pref.getString("member.credits", c);
        mInstance.rongToken = Pref.getString("RongUserToken", c);

        mInstance.qqOpenId = Pref.getString("qqOpenId", c);
        mInstance.weixinOpenId = Pref.getString("wxOpenId", c);
        mInstance.sinaOpenId = Pref.getString("sinaOpenId", c);
        mInstance.currentOpenId = Pref.getString("currentOpenId", c);

        mInstance.isAgency = Pref.getBoolean("is_agency", false, c);

        mInstance.is_be_invited = Pref.getBoolean("is_be_invited", false, c);

        return mInstance;
    }

    /**
     * data holds session_id at top level and the profile under "member". optString and optInt give
     * empty strings or zero for missing keys, so absent fields overwrite stored values; only
     * source is written just when present.
     */
    public Member saveMemberInfo(Context c, JSONObject data) {
        JSONObject memberJson = data.optJSONObject("member");

        if (memberJson.has("source")) {
            Pref.saveInt("member.source", memberJson.optInt("source"), c);
        }
        Pref.saveString("member.sessionId", data.optString("session_id"), c);
        Pref.saveInt("user.userId", memberJson.optInt("user_id"), c);
        Pref.saveInt("member.createDate", memberJson.optInt("create_date"), c);
        Pref.saveString("member.username", memberJson.optString("username"), c);
        Pref.saveString("member.head", memberJson.optString("head"), c);
        Pref.saveString("member.nickname", memberJson.optString("nickname"), c);
        Pref.saveString("member.Mobile", memberJson.optString("mobile"), c);
        Pref.saveString("member.QrCode", memberJson.optString("qrcode"), c);
        Pref.saveString("member.credits", memberJson.optString("credits"), c);
        Pref.saveString("qqOpenId", memberJson.optString("qq_open_id"), c);
        Pref.saveString("wxOpenId", memberJson.optString("wx_open_id"), c);
        Pref.saveString("sinaOpenId", memberJson.optString("sina_open_id"), c);

        Pref.saveBoolean("is_agency", memberJson.optBoolean("is_agency"), c);
        // 是否被人邀请注册
        Pref.saveBoolean("is_be_invited", memberJson.optBoolean("is_be_invited"), c);


        // 判断当前openId并且保存
        // 记录用户当前登录的 openId
        if (memberJson.has("qq_open_id") && (memberJson.optInt("source") == Constants.Member.source_QQ)) {
            // currentOpenId changes only when the open id matching the member's source is present;
            // with no match, the previously stored value is kept.
            Pref.saveString("currentOpenId", memberJson.optString("qq_open_id"), c);
        } else if (memberJson.has("wx_open_id") && (memberJson.optInt("source") == Constants.Member.source_Weixin)) {
            Pref.saveString("currentOpenId", memberJson.optString("wx_open_id"), c);
        } else if (memberJson.has("sina_open_id") && (memberJson.optInt("source") == Constants.Member.source_Weibo)) {
            Pref.saveString("currentOpenId", memberJson.optString("sina_open_id"), c);
        }

        // Reloads the fields so the returned instance reflects what was just saved.
        return initMember(c);
    }

    /**
     * The password is stored only when the response's member object carries a source.
     */
    public Member saveMemberInfo(Context c, JSONObject data, String password) {
        saveMemberInfo(c, data);
        JSONObject memberJson = data.optJSONObject("member");
        if (memberJson.has("source")) {
            Pref.saveString("member.password", password, c);
        }
        return initMember(c);
    }

    /**
     * The change shows on the returned instance only if key is one of the string keys initMember
     * reads.
     */
    public Member saveMemberInfo(Context c, String key, String value) {
        Pref.saveString(key, value, c);
        return initMember(c);
    }

    /**
     * Resets every key initMember reads: ints to -1, strings to null and flags to false. userId -1
     * is what isLogin treats as logged out.
     */
    public Member removeMemberInfo(Context c) {
        Pref.saveInt("user.userId", -1, c);
        Pref.saveInt("member.createDate", -1, c);
        Pref.saveInt("member.source", -1, c);
        Pref.saveString("member.username", null, c);
        Pref.saveString("member.sessionId", null, c);
        Pref.saveString("member.head", null, c);
        Pref.saveString("member.nickname", null, c);
        Pref.saveString("member.password", null, c);
        Pref.saveString("member.Mobile", null, c);
        Pref.saveString("member.QrCode", null, c);
        Pref.saveString("member.credits", null, c);
        Pref.saveString("RongUserToken", null, c);
        Pref.saveString("qqOpenId", null, c);
        Pref.saveString("wxOpenId", null, c);
        Pref.saveString("sinaOpenId", null, c);
        Pref.saveString("currentOpenId", null, c);

        Pref.saveBoolean("is_agency", false, c);
        // 初始化是否被人邀请注册
        Pref.saveBoolean("is_be_invited", false, c);
        return initMember(c);
    }

    /**
     * Only the three int keys are reset to -1; any other key, boolean ones included, is written as
     * a null string.
     */
    public Member removeMemberInfo(Context c, String key) {
        if (key.equals("user.userId") || key.equals("member.createDate") || key.equals("member.source")) {
            Pref.saveInt(key, -1, c);
        } else {
            Pref.saveString(key, null, c);
        }

        return initMember(c);
    }

    /**
     * User ids of zero or below, including the -1 default, count as logged out.
     */
    public boolean isLogin() {
        return userId > 0;
    }

    // 判断是否绑定手机
    public boolean isBindMobile() {
        // True for any mobile value other than the empty string.
        return !mobile.equals("");
    }
}
