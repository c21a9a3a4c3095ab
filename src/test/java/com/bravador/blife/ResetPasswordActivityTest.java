/*
 * Checks that the reset password screen attaches its reset listener only while the email field
 * holds a well-formed address, and that the back icon finishes the screen.
 */
package com.bravador.blife;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppRunner;

@RunWith(AppRunner.class)
public class ResetPasswordActivityTest {

    @Test
    public void resetIsEnabledOnlyForAnEmailAndBackCloses() {
        ResetPasswordActivity activity = Robolectric.setupActivity(ResetPasswordActivity.class);
        EditText email = activity.findViewById(R.id.etx_resetpassword_email);
        TextView reset = activity.findViewById(R.id.tv_resetpassword_reset);

        // An address with no dot after the @ and one with two @ signs both leave reset without a
        // listener.
        email.setText("kim@example");
        assertFalse(reset.hasOnClickListeners());
        email.setText("kim@example.com");
        assertTrue(reset.hasOnClickListeners());
        email.setText("kim@@example.com");
        assertFalse(reset.hasOnClickListeners());

        activity.findViewById(R.id.iv_resetpassword_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
