/*
 * Checks that an EditText with an empty subclass of DashSeparatorTextWatcher turns pasted digits
 * into dash-separated groups.
 */
package com.valbenex.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashSeparatorTextWatcherTest {

    @Test
    public void pastedPhoneNumberGetsDashes() {
        EditText phone = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        phone.addTextChangedListener(new DashSeparatorTextWatcher() {
        });
        // Eleven digits split 3-4-4: 138, 1234, 5678.
        phone.setText("13812345678");
        assertEquals("138-1234-5678", phone.getText().toString());
    }
}
