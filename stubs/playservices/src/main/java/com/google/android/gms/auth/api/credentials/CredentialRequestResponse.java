// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequestResponse {
    private final Credential credential;

    CredentialRequestResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
