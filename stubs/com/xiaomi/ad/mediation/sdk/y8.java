package com.xiaomi.ad.mediation.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

// Stand-in for the template renderer's feed element: renders each card with the item template of
// its layout and reports each bound item in a post, as a list's layout pass would. Scrolling,
// reaching the bottom and items becoming active are the user's doing: a run calls these listeners.
public class y8 extends m7<View> {
    final a8 renderer;
    public final List<m7<View>> items = new ArrayList<>();
    public b listener;
    public w8 activeListener;

    y8(a8 renderer, JSONObject t, View view) {
        super(renderer, t, view);
        this.renderer = renderer;
    }

    /** Binds the cards in place of the current ones. */
    public void b(List<z8> cards) {
        items.clear();
        ((ViewGroup) v()).removeAllViews();
        a(cards);
    }

    /** Appends the cards. */
    public void a(List<z8> cards) {
        for (z8 card : cards) {
            m7<View> item = renderer.build(itemTemplate(card.key));
            if (item == null) continue;
            item.bind(card.b());
            int position = items.size();
            items.add(item);
            ((ViewGroup) v()).addView(item.v());
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) listener.lb(position, item.v(), card);
            });
        }
    }

    private JSONObject itemTemplate(int key) {
        JSONObject all = t.optJSONObject("items");
        for (Iterator<String> names = all.keys(); names.hasNext(); ) {
            String name = names.next();
            if (name.hashCode() == key) return all.optJSONObject(name);
        }
        return null;
    }

    public void a(b listener) { this.listener = listener; }

    public void a(w8 listener) { activeListener = listener; }

    public interface b {
        void lb(int position, int offset);

        void lb(int position, View view, z8 card);

        /** The bottom was reached. */
        void lb();
    }
}
