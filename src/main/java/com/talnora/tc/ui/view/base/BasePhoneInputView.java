package com.talnora.tc.ui.view.base;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Phone number row: the input row of BaseUnderlineInputView with an area-code Spinner (arrays
 * phone_area_name / phone_area_num) between the label and the number's EditText.
 */
public class BasePhoneInputView extends BaseUnderlineInputView {

    private final Spinner areaSpinner;
    private final String[] areaNums;

    public BasePhoneInputView(Context context, int width, int height) {
        // The super constructor takes height before width, so the order is swapped here.
        super(context, height, width);
        String[] areaNames = stringArray(context, "phone_area_name");
        // areaNums must line up index for index with areaNames; areaNum gives "" past its end.
        areaNums = stringArray(context, "phone_area_num");

        areaSpinner = new Spinner(context, Spinner.MODE_DROPDOWN);
        // The list shows "name +code"; the closed spinner shows the code alone.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, areaNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Only the closed spinner is changed; the dropdown rows keep the name array's
                // text.
                view.setText(areaNum(position));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(adapter);
        areaSpinner.setPadding(0, 0, 0, 0);
        // Index 1 puts the spinner after the label (index 0) and before the EditText.
        row.addView(areaSpinner, 1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        getInputView().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private static String[] stringArray(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "array", context.getPackageName());
        // A missing array resource gives an empty array, so the spinner is empty and
        // getPositionData returns "".
        return id == 0 ? new String[0] : context.getResources().getStringArray(id);
    }

    private String areaNum(int position) {
        // Covers -1 (no selection, as from an empty spinner) and a name array longer than the code
        // array.
        return position >= 0 && position < areaNums.length ? areaNums[position] : "";
    }

    /** Sets the label in front of the row. */
    public void setHint(String text) {
        setHintText(text);
    }

    /** Sets the hint inside the number input. */
    public void setInputHint(String text) {
        getInputView().setHint(text);
    }

    /** The selected area code, such as "+886". */
    public String getPositionData() {
        return areaNum(areaSpinner.getSelectedItemPosition());
    }

    /** The typed number without the area code. */
    public String getEditTextString() {
        return getEditTextContent();
    }
}
