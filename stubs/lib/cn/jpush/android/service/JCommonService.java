// Stand-in for JCore's cn.jpush.android.service.JCommonService (the push connection service; there is no push
// server to keep a connection to).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
