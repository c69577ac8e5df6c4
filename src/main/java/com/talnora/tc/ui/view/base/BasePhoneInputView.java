package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Phone number row: a label, an area-code Spinner (arrays phone_area_name / phone_area_num) and
 * the number's EditText, with an underline. It takes the given size unless its parent fixes
 * another.
 */
public class BasePhoneInputView extends LinearLayout {

    private final int viewWidth;
    private final int viewHeight;
    private final TextView hintView;
    private final Spinner areaSpinner;
    private final EditText inputView;
    private final String[] areaNums;

    public BasePhoneInputView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        setOrientation(VERTICAL);
        String[] areaNames = stringArray(context, "phone_area_name");
        areaNums = stringArray(context, "phone_area_num");

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        hintView = new TextView(context);
        hintView.setSingleLine(true);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setTextColor(Color.parseColor("#4a4a4a"));
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        hintParams.rightMargin = height / 4;
        row.addView(hintView, hintParams);

        areaSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        // The list shows "name +code"; the closed spinner shows the code alone.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, areaNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(areaNum(position));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(adapter);
        areaSpinner.setPadding(0, 0, 0, 0);
        row.addView(areaSpinner, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        inputView = new EditText(context);
        inputView.setSingleLine(true);
        inputView.setInputType(InputType.TYPE_CLASS_PHONE);
        inputView.setGravity(Gravity.CENTER_VERTICAL);
        inputView.setPadding(0, 0, 0, 0);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setTextColor(Color.BLACK);
        inputView.setHintTextColor(Color.parseColor("#c4c4c4"));
        row.addView(inputView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        addView(BaseUnderlineInputView.underline(context), new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, BaseUnderlineInputView.lineHeight(height)));
    }

    private static String[] stringArray(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    private String areaNum(int position) {
        return position >= 0 && position < areaNums.length ? areaNums[position] : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(BaseUnderlineInputView.exactSpec(widthMeasureSpec, viewWidth),
                BaseUnderlineInputView.exactSpec(heightMeasureSpec, viewHeight));
    }

    /** Sets the label in front of the row. */
    public void setHint(String text) {
        hintView.setText(text);
    }

    /** Sets the hint inside the number input. */
    public void setInputHint(String text) {
        inputView.setHint(text);
    }

    public TextView getHintView() {
        return hintView;
    }

    public EditText getInputView() {
        return inputView;
    }

    /** The selected area code, such as "+886". */
    public String getPositionData() {
        return areaNum(areaSpinner.getSelectedItemPosition());
    }

    /** The typed number without the area code. */
    public String getEditTextString() {
        return inputView.getText().toString().trim();
    }
}
