/*
 * Drives the direct-message screen as the launcher opens it. One test stores a country code and
 * checks that sending builds the chat link from it. The other checks that nothing starts when the
 * number is missing or the messaging app is not installed.
 */
package jallevel.businessgbdownloader.indactivity;

import static jallevel.businessgbdownloader.indactivity.AppFlow.fromLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.SharedPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DmActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The messaging app, another app on the device, with an activity for its chat links. */
    private void installMessagingApp() {
        // Registers, through Robolectric's package manager shadow, an activity that handles VIEW
        // intents for https links, so that an intent for that package resolves.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        packages.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(chat, filter);
    }

    /**
     * Fills the number and message fields and taps the save button, which sends.
     */
    private static void send(DmActivity dm, String number, String message) {
        dm.edt_phoneNumber.setText(number);
        dm.et_msg.setText(message);
        dm.findViewById(R.id.save).performClick();
    }

    @Test
    public void sendOpensTheChatLinkWithTheStoredCountryCode() throws Exception {
        installMessagingApp();
        // commit() writes synchronously, so the code is stored before the screen reads it while it
        // is being created.
        app.getSharedPreferences(SharedPrefManager.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt(SharedPrefManager.KEY_COUNTRY_CODE, 91).commit();
        DmActivity dm = fromLauncher(R.id.btn_dm, DmActivity.class);
        // The picker starts at the stored code 91.
        assertEquals(91, dm.ccp.getSelectedCountryCodeAsInt());
        TextView country = dm.ccp.findViewById(com.hbb20.R.id.textView_selectedCountry);
        // TalkBackProvider builds this text from the country name plus ", phone code +" and the
        // code.
        assertEquals("India, phone code +91", country.getContentDescription().toString());

        send(dm, "9876543210", "hi there");
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        // Code 91 and the number 9876543210 are joined into phone=919876543210, and the space in
        // "hi there" is encoded as '+'.
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=hi+there", chat.getDataString());
    }

    @Test
    public void nothingIsSentWithoutANumberOrWithoutTheMessagingApp() throws Exception {
        DmActivity dm = fromLauncher(R.id.btn_dm, DmActivity.class);
        // Before the messaging app is installed, a number on its own starts nothing.
        send(dm, "7700900123", "");
        assertNull(shadowOf(app).getNextStartedActivity());

        installMessagingApp();
        // With the app installed, an empty number shows a toast and still starts nothing.
        send(dm, "", "hi");
        assertEquals("Please enter the phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
