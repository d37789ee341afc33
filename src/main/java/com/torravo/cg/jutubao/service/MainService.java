/*
 * Bare started service: onBind returns null, so clients cannot bind and may only start or stop it.
 */
package com.torravo.cg.jutubao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主界面启动的后台服务：MainActivity 在 onResume 时启动，退出应用时停止
 */
public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
