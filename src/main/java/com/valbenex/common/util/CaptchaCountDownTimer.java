package com.valbenex.common.util;

import android.os.CountDownTimer;

/**
 * Count-down of the "resend captcha" button. Subclasses show the seconds left in onTick and
 * re-enable the button in onFinish.
 */
public abstract class CaptchaCountDownTimer extends CountDownTimer {

    public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
