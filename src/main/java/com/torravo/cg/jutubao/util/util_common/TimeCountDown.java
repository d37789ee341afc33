/*
 * Drives a resend button through a countdown: each tick disables the view, shows the remaining
 * whole seconds and sets an unclickable-state background, and finish restores the text,
 * clickability and the background saved at construction.
 */
package com.torravo.cg.jutubao.util.util_common;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.torravo.cg.jutubao.R;

public class TimeCountDown extends CountDownTimer {

    private View view;
    private Drawable bg;
    public TimeCountDown(long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // Saved before any tick replaces it, so onFinish can put it back.
        bg = view.getBackground();
    }

    public TimeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view must be a TextView; integer division truncates, so 59,500 ms shows 59.
        view.setClickable(false);
        ((TextView) view).setText(millisUntilFinished / 1000 + "秒后重发");
        view.setBackgroundResource(R.drawable.btn_send_checkcode_unclick);
    }

    @Override
    public void onFinish() {
        ((TextView) view).setText("重新发送");
        view.setClickable(true);
        // setBackground exists from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 15) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }
}
