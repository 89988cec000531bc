/*
 * Adapts the two-argument callback to simpler onSuccess(data) and onFailure(code, error) methods
 * for subclasses, dropping the tag.
 */
package com.alneren.youyou.controllers.home;

import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONObject;

/**
 * 旧版回调（SecondAddActivity）：成功时拿到接口的 data，失败时拿到错误码和说明。
 * 它就是一个 HttpServiceRequestCallBack，可直接传给 service/API* 方法。
 */
public abstract class HttpListener implements ICHttpManager.HttpServiceRequestCallBack {

    public abstract void onSuccess(Object object);

    public abstract void onFailure(int errCode, Throwable error);

    @Override
    public void onSuccess(Object tag, Object data) {
        onSuccess(data);
    }

    @Override
    public void onFailure(Object tag, Object error) {
        // error is {code, detail}, or null on a network error
        JSONObject json = error instanceof JSONObject ? (JSONObject) error : null;
        int code = json == null ? -1 : json.optInt("code", -1);
        String detail = json == null ? "网络异常，请稍后再试" : json.optString("detail");
        onFailure(code, new Exception(detail));
    }
}
