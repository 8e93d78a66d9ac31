package com.bellarex.mp.ui.update;

/**
 * 检查更新的回调：把服务器返回的 json 解析成 UpdateAppBean
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);
}
