package com.bytedance.sdk.openadsdk.core.ugeno.lupage;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the ad SDK's feed page state, one holder per page extra JSON.
public class PageDataHolder {
    private static final Map<String, PageDataHolder> HOLDERS = new HashMap<>();
    private final String extra;
    private final Map<String, String> reportParams = new HashMap<>();
    private volatile String latestVersion;
    private volatile int loadedCount;

    private PageDataHolder(String extra) { this.extra = extra; }

    public static synchronized PageDataHolder obtain(String extra) {
        return HOLDERS.computeIfAbsent(extra, PageDataHolder::new);
    }

    public String getExtra() { return extra; }

    public Map<String, String> getReportParams() { return reportParams; }

    public void setLatestVersion(String latestVersion) { this.latestVersion = latestVersion; }

    public int getLoadedCount() { return loadedCount; }

    public void setLoadedCount(int loadedCount) { this.loadedCount = loadedCount; }
}
