/*
 * Removes the radio button drawable in both constructors, except when the XML tag sets one.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 选项卡式的RadioButton：不画单选圆圈，只显示文字和android:drawableXxx设置的图片。
 * 布局里写了android:button时仍按布局的设置显示。
 */
public class CustomRadioButton extends RadioButton {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public CustomRadioButton(Context context) {
        super(context);
        setButtonDrawable(null);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only an android:button written on the tag itself is seen here; one that comes from a
        // style or theme reads as null, and the button drawable is cleared.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "button") == null) {
            setButtonDrawable(null);
        }
    }
}
