package com.bytedance.sdk.openadsdk.core.dc;

import android.content.Context;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.core.co.o;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

// Stand-in for the ad SDK's download model: copies the app's download_url into the cache dir and
// reports the state to the bound listener.
public class lb {
    public JSONObject data;
    public boolean wholeCard;
    public TTAppDownloadListener listener;

    public static lb lb(gt events, o ad, boolean b) { return new lb(); }

    /** Whether the click was on the card rather than its button or progress. */
    public void lb(boolean wholeCard) { this.wholeCard = wholeCard; }

    public void lb(TTAppDownloadListener listener) { this.listener = listener; }

    public void lb(Context context, JSONObject data, String extra, int type, boolean a, boolean b) {
        this.data = data;
    }

    /** Starts the download. */
    public void lb(Context context, JSONObject data, String tag, String extra) {
        JSONObject app = data.optJSONObject("data");
        String url = app.optString("download_url");
        String name = app.optString("name");
        File file = new File(context.getCacheDir(), String.valueOf(Uri.parse(url).getLastPathSegment()));
        long total = 0;
        long done = 0;
        try {
            URLConnection connection = new URL(url).openConnection();
            total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) listener.onDownloadActive(total, done, file.getName(), name);
                }
            }
        } catch (Exception e) {
            if (listener != null) listener.onDownloadFailed(total, done, file.getName(), name);
            return;
        }
        if (listener != null) listener.onDownloadFinished(total, file.getPath(), name);
    }
}
