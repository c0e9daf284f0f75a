/*
 * Opens a WhatsApp chat with a chosen number and prefilled text. onCreate sets up the toolbar,
 * then init ties the country picker to the number field and restores a stored country code. A tap
 * on save checks that the number is non-empty before sendDirectMsg builds an api.whatsapp.com send
 * link and starts it only inside the com.whatsapp app. Back, from the key or the toolbar, plays a
 * slide-right transition.
 */
package jallevel.businessgbdownloader.indactivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hbb20.CountryCodePicker;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.SharedPrefManager;

import java.net.URLEncoder;

public class DmActivity extends AppCompatActivity implements View.OnClickListener {
    CountryCodePicker ccp;
    EditText edt_phoneNumber;
    TextView save;
    EditText et_msg;
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);
        mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        setCustomTalkBackProvider();
    }

    public void init() {
        ccp = findViewById(R.id.ccp);
        edt_phoneNumber = findViewById(R.id.edt_phoneNumber);
        save = findViewById(R.id.save);
        et_msg = findViewById(R.id.et_msg);
        // Registering the field lets the picker join the selected country code with the typed
        // digits in getFullNumber.
        ccp.registerCarrierNumberEditText(edt_phoneNumber);
        save.setOnClickListener(this);

        SharedPrefManager manager = new SharedPrefManager(this);
        int countryCode = manager.getCountryCode();
        // A stored code of 0 means none was saved, so the picker keeps its default country.
        if (countryCode != 0) {
            ccp.setCountryForPhoneCode(countryCode);
        }
    }

    private void setCustomTalkBackProvider() {
        ccp.setTalkBackTextProvider(new TalkBackProvider(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save) {
            // Only a fully empty field is rejected; a field of spaces still goes on to
            // sendDirectMsg.
            if (!edt_phoneNumber.getText().toString().equals("")) {
                sendDirectMsg();
            } else {
                Toast.makeText(this, "Please enter the phone number", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendDirectMsg() {
        String toNumber = ccp.getFullNumber();
        String message = et_msg.getText().toString();

        PackageManager packageManager = getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);

        try {
            // Only the message is URL-encoded, so spaces and symbols can't break the query: "hi &
            // bye" becomes "hi+%26+bye". The number goes in as the picker returns it.
            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // If no app in com.whatsapp handles the link, resolveActivity is null and the tap does
            // nothing, with no message to the user.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.aniright_in, R.anim.right_outani);
        } catch (Exception e) {
        }
    }
}
