package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.core.ugeno.component.video.gt;

import org.json.JSONArray;
import org.json.JSONObject;

// Stand-in for the template renderer. A template node is {"type", "id", "text", "width", "height",
// "children"}; types: layout, text, image, progress, video, and feed, whose "items" maps a card's
// layout name to the template rendered for that card. Clicks go to the s8 set, else to the f8.
public class a8 {
    final Context context;
    s8 clicks;
    f8 clickInfo;
    m7 root;

    public a8(Context context) { this.context = context; }

    /** Builds the element tree of a template, or null for a template it can't read. */
    public m7<android.view.View> b(JSONObject template) { return root = build(template); }

    public void a(s8 listener) { clicks = listener; }

    public void a(f8 listener) { clickInfo = listener; }

    /** Binds the data to the built tree. */
    public void a(JSONObject data) { if (root != null) root.bind(data); }

    void click(m7<?> element) {
        if (clicks != null) clicks.lb(element);
        else if (clickInfo != null) clickInfo.lb(new e8(element), null, null);
    }

    m7 build(JSONObject t) {
        if (t == null) return null;
        m7 e;
        switch (t.optString("type")) {
            case "layout": e = new m7<>(this, t, new LinearLayout(context)); break;
            case "text": e = new m7<>(this, t, new TextView(context)); break;
            case "image": e = new p7(this, t, new ImageView(context)); break;
            case "progress": e = new u7(this, t, new t7(context)); break;
            case "video": e = new gt(this, t, new VideoView(context)); break;
            case "feed": return new y8(this, t, new LinearLayout(context));
            default: return null;
        }
        JSONArray kids = t.optJSONArray("children");
        for (int i = 0; kids != null && i < kids.length(); i++) {
            m7 kid = build(kids.optJSONObject(i));
            if (kid == null || !(e.v() instanceof ViewGroup)) return null;
            kid.parent = e;
            e.children.add(kid);
            ((ViewGroup) e.v()).addView(kid.v());
        }
        return e;
    }
}
