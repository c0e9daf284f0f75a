package jallevel.businessgbdownloader.indactivity;

import android.content.Context;

import com.hbb20.CCPCountry;
import com.hbb20.CCPTalkBackTextProvider;

/**
 * The text TalkBack speaks for the country shown in the picker: its name and its phone code.
 */
public class TalkBackProvider implements CCPTalkBackTextProvider {
    public TalkBackProvider(Context context) {
    }

    @Override
    public String getTalkBackTextForCountry(CCPCountry country) {
        return country.getName() + ", phone code +" + country.getPhoneCode();
    }
}
