// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): receives no pushes; it keeps
// whether push is enabled and only logs the other calls.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static final String TAG = "PushAgentStandIn";
    private static PushAgent sInstance;

    private final TagManager mTagManager = new TagManager();
    private boolean mEnabled;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /**
     * Only sets a flag; the real SDK registers the device for push.
     */
    public void enable() {
        mEnabled = true;
        Log.d(TAG, "enable");
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    public void setNotificationPlaySound(int mode) {
        Log.d(TAG, "setNotificationPlaySound " + mode);
    }

    /**
     * Always true, binding nothing.
     */
    public boolean setAlias(String alias, String aliasType) {
        Log.d(TAG, "setAlias " + alias + " (" + aliasType + ")");
        return true;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }
}
