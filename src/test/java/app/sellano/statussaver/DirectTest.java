/*
 * Robolectric tests of DirectActivity. Two tests set the country picker and number field, press
 * the chat button and check the view intent it starts. The third checks how clipboard text fills
 * the number field when the window gains focus. The chat helper makes one press and takes the next
 * started activity, so each call consumes exactly one intent.
 */
package app.sellano.statussaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import app.sellano.statussaver.activities.DirectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: direct chat, with its number rules. */
@RunWith(RobolectricTestRunner.class)
public class DirectTest {

    @Test
    public void chatOpensTheSendLinkOfThePickedCodeAndTypedNumber() {
        DirectActivity direct = Robolectric.buildActivity(DirectActivity.class).setup().get();
        direct.countryCodePicker.setCountryForNameCode("DE");
        // With Germany picked, "0151 2345" loses its space and its leading zero and gains +49,
        // giving +491512345.
        Intent chat = chat(direct, "0151 2345");
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=+491512345&text=", chat.getDataString());
    }

    @Test
    public void aNumberWithItsCodeIsKeptAndAnEmptyOneGetsNoCode() {
        DirectActivity direct = Robolectric.buildActivity(DirectActivity.class).setup().get();
        direct.countryCodePicker.setCountryForNameCode("DE");
        // A number that starts with + keeps its own code, even a different one such as +44. Digits
        // without + are sent as typed with no code added. A short local number such as 15 gets
        // +49, and an empty field gets no code at all.
        assertEquals("https://api.whatsapp.com/send?phone=+491512345&text=", chat(direct, "+49 1512345").getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=491512345&text=", chat(direct, "491512345").getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=+447911123456&text=", chat(direct, "+44 7911 123456").getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=+4915&text=", chat(direct, "15").getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=&text=", chat(direct, "").getDataString());
    }

    @Test
    public void aNumberOnTheClipboardFillsTheField() {
        DirectActivity direct = Robolectric.buildActivity(DirectActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) direct.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "+1 555 0100"));
        // Gaining focus is what makes the activity read the clipboard. The second clip, "call
        // 555", contains letters, so the field keeps the earlier number.
        direct.onWindowFocusChanged(true);
        assertEquals("+1 555 0100", direct.numberInput.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "call 555"));
        direct.onWindowFocusChanged(true);
        assertEquals("+1 555 0100", direct.numberInput.getText().toString());
    }

    /**
     * Sets the text, presses the chat button and returns the intent that the press started.
     */
    private static Intent chat(DirectActivity direct, String number) {
        direct.numberInput.setText(number);
        direct.findViewById(R.id.viewChat).performClick();
        return shadowOf(direct).getNextStartedActivity();
    }
}
