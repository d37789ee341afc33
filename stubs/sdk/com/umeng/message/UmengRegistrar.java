// Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar): the device token is a
// random id made on first use and kept in memory for the rest of the run.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class UmengRegistrar {

    private static String sRegistrationId;

    public static synchronized String getRegistrationId(Context context) {
        if (sRegistrationId == null) {
            sRegistrationId = UUID.randomUUID().toString();
            Log.d("UmengRegistrarStandIn", "registration id " + sRegistrationId);
        }
        return sRegistrationId;
    }
}
