/*
 * Receives broadcasts whose extras carry an integer action; for action 10001 it turns the payload
 * bytes into a string and hands it to the PushService singleton for dispatch.
 */
package com.valbenex.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valbenex.common.util.LogUtils;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // A missing action key reads as 0 and falls to default, so nothing happens.
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);
                    // Exceptions from parsing or from listener code are logged and swallowed, so a
                    // bad payload does not escape onReceive.
                    try {
                        PushService.getInstance().dispatchPushDataEvent(data);
                    } catch (Exception ex) {
                        LogUtils.errorTagged("PushService", ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
    }
}
