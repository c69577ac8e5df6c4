/*
 * Builds a vertical input block: a horizontal row with a label and an EditText, and an underline
 * below it. The row takes all the height the underline leaves. onMeasure runs both dimensions
 * through exactSpec, so the block keeps its given size unless the parent fixes it or caps it
 * lower. setHasEye turns the input into a password field and appends an eye toggle to the row.
 * Subclasses can reach the protected row to insert their own views.
 */
package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * One input row: a label, an EditText and an underline, with an optional eye toggle that shows
 * or hides a password. It takes the given size unless its parent fixes another.
 */
public class BaseUnderlineInputView extends LinearLayout {

    private final int viewWidth;
    private final int viewHeight;
    /** The label, input (and eye) row above the underline. */
    protected final LinearLayout row;
    private final TextView hintView;
    private final EditText inputView;
    private CheckBox eye;

    /**
     * Height comes before width in the parameters.
     */
    public BaseUnderlineInputView(Context context, int height, int width) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        setOrientation(VERTICAL);

        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        hintView = new TextView(context);
        hintView.setSingleLine(true);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setTextColor(Color.parseColor("#4a4a4a"));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The gap after the label is a quarter of the height. For example, a height of 80 gives 20
        // px.
        hintParams.rightMargin = height / 4;
        row.addView(hintView, hintParams);

        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setGravity(Gravity.CENTER_VERTICAL);
        inputView.setPadding(0, 0, 0, 0);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setTextColor(Color.BLACK);
        inputView.setHintTextColor(Color.parseColor("#c4c4c4"));
        // Zero width with weight 1 lets the EditText take whatever width the label, and a later
        // eye, leave in the row.
        row.addView(inputView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Zero height with weight 1 makes the row fill the block's height minus the underline.
        addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#d0d0d0"));
        // The underline is height / 40 thick but never under 1 px. A height of 80 gives 2 px; a
        // height of 30 gives 0 by integer division, which is raised to 1.
        addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, height / 40)));
    }

    /** A spec that gives size unless the parent fixed the size, capped by an AT_MOST limit. */
    static int exactSpec(int spec, int size) {
        // An EXACTLY spec is returned unchanged. AT_MOST 300 with size 400 gives EXACTLY 300.
        // UNSPECIFIED gives EXACTLY size.
        int mode = MeasureSpec.getMode(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return spec;
        }
        if (mode == MeasureSpec.AT_MOST) {
            size = Math.min(size, MeasureSpec.getSize(spec));
        }
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(exactSpec(widthMeasureSpec, viewWidth), exactSpec(heightMeasureSpec, viewHeight));
    }

    /** Sets the label in front of the input. */
    public void setHintText(String text) {
        hintView.setText(text);
    }

    public TextView getHintView() {
        return hintView;
    }

    public EditText getInputView() {
        return inputView;
    }

    /** The typed text without surrounding blanks. */
    public String getEditTextContent() {
        return inputView.getText().toString().trim();
    }

    /** Makes this a password input with an eye toggle that shows or hides the text. */
    public void setHasEye() {
        // Returns early on a repeat call, so the row never gets a second eye.
        if (eye != null) {
            return;
        }
        inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        eye = new CheckBox(getContext());
        // With no button drawable, only the selector background shows the checked state.
        eye.setButtonDrawable(null);
        eye.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), "efun_ui_eye_selector"));
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the plain text; unchecked masks it again.
                inputView.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the switch.
                inputView.setSelection(inputView.getText().length());
            }
        });
        // The eye is a square half the height tall, with half its side as a left margin. For
        // example, a height of 80 gives 40 px and a 20 px margin.
        int size = viewHeight / 2;
        LinearLayout.LayoutParams eyeParams = new LinearLayout.LayoutParams(size, size);
        eyeParams.gravity = Gravity.CENTER_VERTICAL;
        eyeParams.leftMargin = size / 2;
        row.addView(eye, eyeParams);
    }
}
