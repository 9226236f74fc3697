package com.bytedance.sdk.openadsdk.core.xq;

import android.util.Log;

import com.bytedance.sdk.openadsdk.core.ugeno.lupage.PageDataHolder;
import com.bytedance.sdk.openadsdk.core.ugeno.v.lb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Stand-in for the ad server: serves the cards a run hands it, a page at a time from the holder's
// loaded count, and the template a template model carries.
public class gt {
    public static volatile List<JSONObject> cards = new ArrayList<>();
    public static volatile int pageSize = 10;

    public static void lb(PageDataHolder holder, String version, gt_2 callback) {
        int from = holder.getLoadedCount();
        Log.d("server", "page version " + version + " from " + from);
        List<JSONObject> all = cards;
        if (from >= all.size()) {
            callback.lb();
            return;
        }
        int to = Math.min(from + pageSize, all.size());
        callback.lb(new lb(new ArrayList<>(all.subList(from, to)), version, to < all.size()));
    }

    public static void lb(com.bytedance.sdk.openadsdk.core.ugeno.v.gt model, y callback) {
        JSONObject template = model.y();
        if (template == null) {
            callback.lb();
            return;
        }
        com.bytedance.sdk.openadsdk.core.ugeno.gt_2.lb().put(model.lb(), model.gt(), template);
        callback.lb(template);
    }

    public interface gt_2 {
        void lb(lb page);

        void lb();
    }

    public interface y {
        void lb(JSONObject template);

        void lb();
    }
}
