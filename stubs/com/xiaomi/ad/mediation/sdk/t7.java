package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.widget.ProgressBar;

// Stand-in for the template renderer's progress bar view.
public class t7 extends ProgressBar {
    public t7(Context context) { super(context, null, android.R.attr.progressBarStyleHorizontal); }
}
