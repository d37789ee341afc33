/*
 * Builds a text field with a clear button laid over its right end, all in code. Every constructor
 * chains to the three-argument one, which calls initView to add the EditText first and the button
 * second, so the button draws above the field. A text watcher on the field hides the button while
 * the text is empty and shows it once there is any. Tapping the button empties the field, which
 * fires the watcher again and hides the button.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torravo.cg.jutubao.R;

public class WithDeleteEditText extends FrameLayout {
    private EditText editText;
    private ImageButton button;

    public WithDeleteEditText(Context context) {
        this(context, null);
    }

    public WithDeleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WithDeleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context context = getContext();
        editText = new EditText(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(editText, layoutParams);

        button = new ImageButton(context);
        // Converts 32 dp to pixels: at a density of 2.0 the button is 64 by 64 px, and the int
        // cast drops any fraction.
        final int dimension = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(dimension, dimension);
        params.gravity = (Gravity.RIGHT);
        button.setImageResource(R.mipmap.ic_delete);
        // Starts hidden because the field starts empty and the watcher has not run yet.
        button.setVisibility(GONE);
        this.addView(button, params);

        // Clears the text when the delete button is tapped
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");

            }
        });

        // Shows the delete button only while there is text
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
