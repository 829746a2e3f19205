/*
 * An EditText that puts the cursor back at the end of the text whenever only the caret moves.
 * Range selections are left as the user made them.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

public class LastInputEditText extends AppCompatEditText {

    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 保持光标位置始终在文字后面
     * @param selStart  准备移动到的左边光标的位置
     * @param selEnd    准备移动到的右边光标的位置
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //当selEnd与selStart相等时说明此时移动的是光标，如果两值不同说明此时移动的是对文字进行选择
        //此处表示当选择光标移动时一定将光标移动到最后
        if (selStart == selEnd){
            // The caret goes to the text length, so for the text abc it lands at position 3.
            // requireNonNull throws NullPointerException if getText() returns null.
            setSelection(Objects.requireNonNull(getText()).length());
        }
    }
}
