// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.signin;

/** The account picked in {@link AccountPickerActivity}. */
public class GoogleSignInAccount {
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, String serverAuthCode) {
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
