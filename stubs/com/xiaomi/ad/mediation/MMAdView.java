// Stand-in for the Xiaomi ad mediation SDK's rendered ads: a text to click and a close button, in a
// banner container or in a dialog over the activity.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMAdView {
    public static View create(Context context, String text, View.OnClickListener onClick, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        TextView body = new TextView(context);
        body.setId(android.R.id.button1);
        body.setText(text);
        body.setOnClickListener(onClick);
        Button close = new Button(context);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setOnClickListener(onClose);
        layout.addView(body);
        layout.addView(close);
        return layout;
    }

    /**
     * Shows the ad in a dialog over the activity; the close button dismisses it, then runs onClose.
     */
    public static void showDialog(Activity activity, String text, View.OnClickListener onClick, Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(create(activity, text, onClick, v -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
    }
}
