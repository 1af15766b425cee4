/*
 * Carries the single required string argument emailAddress for a navigation destination. The value
 * moves between an Android Bundle and a HashMap keyed by argument name. fromBundle reads and
 * checks an incoming Bundle, and toBundle writes the map back out. Builder starts from a value or
 * from a copy of an existing instance, lets the value be changed, and then builds. Every path that
 * stores emailAddress rejects null, so any instance that exists holds a non-null string.
 */
package com.elnenex.ittraining.tablet.signin;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ForgotPasswordFragmentArgs implements NavArgs {
    /**
     * Keys are argument names. The private constructor and Builder(original) copy entries with
     * putAll, so later Builder edits never change an instance that was already built.
     */
    private final HashMap arguments = new HashMap();

    private ForgotPasswordFragmentArgs() {
    }

    private ForgotPasswordFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static ForgotPasswordFragmentArgs fromBundle(Bundle bundle) {
        ForgotPasswordFragmentArgs __result = new ForgotPasswordFragmentArgs();
        // The class loader is set before any read so that the Bundle can unparcel its contents
        // with this app's classes.
        bundle.setClassLoader(ForgotPasswordFragmentArgs.class.getClassLoader());
        // Both a missing key and a key that is present but null throw IllegalArgumentException.
        // There is no default value to fall back on.
        if (bundle.containsKey("emailAddress")) {
            String emailAddress;
            emailAddress = bundle.getString("emailAddress");
            if(emailAddress == null)
                throw new IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.");
            __result.arguments.put("emailAddress", emailAddress);
        } else {
            throw new IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public String getEmailAddress() {
        return (String) arguments.get("emailAddress");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The key is always present on instances that exist, so the Bundle always contains
        // emailAddress, and fromBundle(toBundle()) gives an equal object.
        if (arguments.containsKey("emailAddress")) {
            String emailAddress = (String) arguments.get("emailAddress");
            __result.putString("emailAddress", emailAddress);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ForgotPasswordFragmentArgs that = (ForgotPasswordFragmentArgs) object;
        if (arguments.containsKey("emailAddress") != that.arguments.containsKey("emailAddress")) {
            return false;
        }
        if (getEmailAddress() != null ? !getEmailAddress().equals(that.getEmailAddress()) : that.getEmailAddress() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Consistent with equals, only the email contributes: result = 31 * 1 + emailHash.
        result = 31 * result + (getEmailAddress() != null ? getEmailAddress().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ForgotPasswordFragmentArgs{"
            + "emailAddress=" + getEmailAddress()
        + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's map, so calling setEmailAddress here leaves the original
         * unchanged.
         */
        public Builder(ForgotPasswordFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(String emailAddress) {
            if (emailAddress == null) {
                throw new IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("emailAddress", emailAddress);
        }

        public ForgotPasswordFragmentArgs build() {
            ForgotPasswordFragmentArgs result = new ForgotPasswordFragmentArgs(arguments);
            return result;
        }

        public Builder setEmailAddress(String emailAddress) {
            if (emailAddress == null) {
                throw new IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("emailAddress", emailAddress);
            return this;
        }

        public String getEmailAddress() {
            return (String) arguments.get("emailAddress");
        }
    }
}
