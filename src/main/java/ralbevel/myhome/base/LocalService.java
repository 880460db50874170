/*
 * Bound service whose onBind returns the one Binder created with the service, so every binding
 * receives the same object and the connection is established.
 */
package ralbevel.myhome.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 认证图片上传用的本地服务（action "ralbevel.myhome.base.LocalService"）。
 * 绑定它的页面在onServiceConnected里逐张上传图片，服务断开时提示失败；
 * 所以这里只需返回一个Binder，连接才会建立。
 */
public class LocalService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
