package com.cysania.imagesvideos.statussaveractivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Device;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageActivityTest {
    private DirectMessageActivity activity;

    @Before
    public void setUp() {
        Device.boot();
        activity = Robolectric.buildActivity(DirectMessageActivity.class).setup().get();
    }

    @Test
    public void emptyNumberIsRefused() {
        activity.binding.editTextMessage.setText("hello");
        activity.binding.buttonSend.performClick();
        // A message alone is not enough; the refusal shows only as the field's error.
        assertEquals("Please enter number", activity.binding.editTextNumber.getError().toString());
        assertNull(Device.nextStarted());
    }

    @Test
    public void numberAndTextOpenWhatsAppWithTheEncodedText() {
        activity.binding.editTextNumber.setText("9876543210");
        activity.binding.editTextMessage.setText("hi there & more");
        activity.binding.buttonSend.performClick();
        Intent intent = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The text is form-encoded, a space as + and & as %26, and the phone is the picker's
        // country code with the typed number straight after it, no separator.
        assertEquals("whatsapp://send/?text=hi+there+%26+more&phone="
                + activity.binding.countryCodePicker.getSelectedCountryCode() + "9876543210", intent.getDataString());
    }
}
