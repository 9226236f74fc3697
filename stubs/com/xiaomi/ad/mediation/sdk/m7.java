package com.xiaomi.ad.mediation.sdk;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// Stand-in for the template renderer's element: a view built from one template node, with its
// id, parent, children and bound data.
public class m7<T extends View> {
    final JSONObject t;
    final T view;
    m7<?> parent;
    JSONObject data;
    final List<m7<?>> children = new ArrayList<>();
    final Map<String, String> attrs = new HashMap<>();

    public m7(a8 renderer, JSONObject t, T view) {
        this.t = t;
        this.view = view;
        view.setOnClickListener(x -> renderer.click(this));
        if (view instanceof TextView) ((TextView) view).setText(t.optString("text"));
    }

    public T v() { return view; }

    public String b() { return t.optString("id"); }

    public String it() { return t.optString("type"); }

    public JSONObject wy() { return data; }

    public m7<?> bm() { return parent; }

    public int j() { return t.optInt("width", -1); }

    public int m() { return t.optInt("height", -1); }

    /** The element with this id in this element's tree, or null. */
    public m7<?> gt(String id) {
        if (id.equals(b())) return this;
        for (m7<?> c : children) {
            m7<?> found = c.gt(id);
            if (found != null) return found;
        }
        return null;
    }

    public void lb(String name, String value) { attrs.put(name, value); }

    /** Applies the attributes set with lb(name, value) to the view. */
    public void gt() {
        if (view instanceof TextView) ((TextView) view).setText(attrs.get("text"));
    }

    void bind(JSONObject d) {
        data = d;
        for (m7<?> c : children) c.bind(d);
    }
}
