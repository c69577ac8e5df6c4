/*
 * Draws a horizontal divider: a single-line, centred grey text between two one-pixel grey lines.
 * onMeasure passes the width through BaseUnderlineInputView.exactSpec, so the divider takes the
 * given width unless its parent fixes or caps it, while the height follows the parent's spec
 * unchanged.
 */
package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "—— text ——" divider: a text between two grey lines. It takes the given width unless its
 * parent fixes another.
 */
public class BaseTextViewWithTwoLine extends LinearLayout {

    private final int viewWidth;
    private final TextView textView;

    public BaseTextViewWithTwoLine(Context context, int width) {
        super(context);
        viewWidth = width;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#989898"));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Each side margin is a twentieth of the given width. For example, a width of 400 gives 20
        // px on each side.
        textParams.leftMargin = width / 20;
        textParams.rightMargin = width / 20;

        // Both lines have zero width and weight 1, so they split the space left by the text and
        // its margins equally. This keeps the text centred.
        addView(line(context), new LinearLayout.LayoutParams(0, 1, 1f));
        addView(textView, textParams);
        addView(line(context), new LinearLayout.LayoutParams(0, 1, 1f));
    }

    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#d0d0d0"));
        return line;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(BaseUnderlineInputView.exactSpec(widthMeasureSpec, viewWidth), heightMeasureSpec);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }
}
