/*
 * Keeps the id of the single checked RadioButton in mCheckedId, and as children are added it links
 * every RadioButton in its subtree to one shared listener. A user click reaches mChildListener,
 * which unchecks the old button and records the new id; check() does the same from code. Calls to
 * setChecked made by this class are wrapped in mProtectFromCheckedChange so the listener ignores
 * the events they cause, and the group listener is told once per change through setCheckedId.
 */
package com.torravo.cg.jutubao.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的单选组：RadioButton可以放在子布局（例如多行LinearLayout）里，
 * 组内所有层级的RadioButton互斥，选中变化时回调OnCheckedChangeListener。
 * 本身是LinearLayout，方向由android:orientation决定（默认水平）。
 */
public class CustomRadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 只处理被点选中的按钮，取消选中由本组完成
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    mProtectFromCheckedChange = true;
                    // Skipped when the same id is checked again, so the button just clicked is
                    // never unchecked.
                    if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                        setCheckedStateForView(mCheckedId, false);
                    }
                    mProtectFromCheckedChange = false;
                    setCheckedId(buttonView.getId());
                }
            };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // 布局加载时子布局先装好自己的子控件再加进来，所以这里能找到所有层级的RadioButton
        bindRadioButtons(child);
    }

    /**
     * Walks the subtree depth first; only buttons already in it when the child is added get bound.
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // Every button needs an id because state is tracked by id and found again with
                // findViewById.
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                // If several buttons start out checked, the last one bound stays checked.
                // mCheckedId is set directly, so the group listener is not called for this initial
                // state.
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                mCheckedId = button.getId();
            }
            // Replaces any listener the button already had.
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * 选中指定id的RadioButton，传View.NO_ID(-1)则清除选择
     */
    public void check(int id) {
        // Example: check(-1) with nothing checked passes this test and still notifies the listener
        // with -1, while check with the current id returns without a callback.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }
}
