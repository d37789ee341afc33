// Stand-in for the Umeng push SDK (com.umeng.message.tag.TagManager): adds no tags anywhere,
// only logs them.
package com.umeng.message.tag;

import android.util.Log;

import java.util.Arrays;

public class TagManager {

    public static class Result {
        public final String status;

        Result(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "status:" + status;
        }
    }

    public Result add(String... tags) {
        Log.d("TagManagerStandIn", "add " + Arrays.toString(tags));
        return new Result("ok");
    }
}
