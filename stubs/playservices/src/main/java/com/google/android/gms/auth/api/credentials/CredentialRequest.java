// Stand-in for Google Play services (sign-in service), which cannot run here.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    private CredentialRequest() {}

    public static final class Builder {
        public Builder setPasswordLoginSupported(boolean supported) {
            return this;
        }

        public CredentialRequest build() {
            return new CredentialRequest();
        }
    }
}
