// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Lists the device's Google accounts. A click finishes with RESULT_OK and the account's email and
 * server auth code; back, or no account at all, finishes with RESULT_CANCELED.
 */
public class AccountPickerActivity extends Activity {
    static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.api.signin.SERVER_AUTH_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String[] emails = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            emails[i] = accounts[i].name;
        }
        setTitle("Choose an account");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, emails));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_EMAIL, emails[position])
                    .putExtra(EXTRA_SERVER_AUTH_CODE, serverAuthCode(emails[position])));
            finish();
        });
        setContentView(list);
    }

    /** "gsa." + the email in unpadded base64url; stubs/server decodes it to find the member. */
    private static String serverAuthCode(String email) {
        return "gsa." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(email.getBytes(StandardCharsets.UTF_8));
    }
}
