package com.talnora.tc.ui.view.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.talnora.core.tools.EfunLogUtil;

/**
 * A link span that opens its URL in a browser (ACTION_VIEW), and only logs when none is there.
 */
public class EfunURLSPan extends URLSpan {

    public EfunURLSPan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EfunLogUtil.logW("no app opens " + getURL());
        }
    }
}
