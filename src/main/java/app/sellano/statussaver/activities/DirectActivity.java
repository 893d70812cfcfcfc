package app.sellano.statussaver.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.sellano.statussaver.R;

import com.hbb20.CountryCodePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import d.x.AppHelpers;

import java.util.regex.Pattern;

/**
 * Builds a full number from the picked country code and the typed digits, then opens that chat in
 * WhatsApp.
 */
public class DirectActivity extends AppCompatActivity implements View.OnClickListener {

    public CountryCodePicker countryCodePicker;
    public EditText numberInput;
    public Button chatButton;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so a number copied in another app shows up when the user
        // returns. It overwrites whatever the field held each time the clipboard holds a number.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Pasteboard is not empty
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null) {
            // Gather contents
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            // Return possible text
            CharSequence possible = item.coerceToText(this);
            // Extract possible contents if it's a string
            String plainText = possible.toString();
            // Spaces are removed only for the check. For example "+1 555 0100" is tested as
            // "+15550100", but the field gets the text with its spaces.
            String finalText = plainText.replace(" ", "");
            // Check if it's a number
            if (Pattern.compile("\\+?\\d+").matcher(finalText).matches()) {
                // Set phone number contents
                numberInput.setText(plainText);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A number that already starts with "+", or with the code without "+", is sent as typed.
        // An empty number gets no code added.
        if (id == R.id.viewChat) {
            // Get selected country code
            String countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
            // Get phone number from editText widget
            String number = numberInput.getText().toString().replace(" ", "");
            // Check phone number
            if (!number.equals("") && !number.startsWith("+") && !number.startsWith(countryCode) && !number.startsWith(countryCode.substring(1))) {
                // Remove 0 in some countries
                if (number.startsWith("0")) {
                    // The trunk zero is dropped before the code is added. For example "+49" and
                    // "01512345" give "+491512345".
                    number = number.substring(1);
                }
                // Add country code
                number = countryCode + number;
            }
            // Launch external whatsapp
            Intent whatsapp = new Intent();
            whatsapp.setAction(Intent.ACTION_VIEW);
            // Only WhatsApp may handle this. If no matching app is installed, startActivity throws
            // ActivityNotFoundException.
            whatsapp.setPackage("com.whatsapp");
            whatsapp.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text="));
            startActivity(whatsapp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set locale
        AppHelpers.applyLocale(this, PreferenceManager.getDefaultSharedPreferences(this).getString("locale", "en"));
        // Set layout
        setContentView(R.layout.activity_direct);
        // Give toolbar back arrow
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Collect views
        countryCodePicker = findViewById(R.id.ccp);
        numberInput = findViewById(R.id.editNumber);
        chatButton = findViewById(R.id.viewChat);
        // Set button events
        chatButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Return up
        if (item.getItemId() == android.R.id.home) {
            // Finishes rather than navigating up, so the caller is shown again as it was.
            super.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
