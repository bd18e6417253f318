package com.app.library.update.version;

/**
 * Desc: 版本检测结果<br>
 */
public interface VersionCallback {

    /**
     * @param execute 是否有新版本需要更新
     * @param dialog  更新弹框，由调用者决定是否显示
     */
    void callBack(boolean execute, VersionDialog dialog);
}
