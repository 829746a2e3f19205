/*
 * A text view that differs from its parent only in reporting itself focused at all times; the
 * three constructors forward unchanged, so XML attributes and styles apply as usual.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        /**
         * 代码用来实现跑马灯效果
         * TextView的isFocused()方法默认是false,所以要一直获取焦点，只需重写这个方法，永久返回true就可以了。
         */
        return true;
    }
}
