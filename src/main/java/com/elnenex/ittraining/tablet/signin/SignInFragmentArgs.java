/*
 * Carries the required boolean argument forSingleSignOn for the sign-in destination. The value
 * moves between a Bundle and a raw HashMap, where it is stored as a boxed Boolean. fromBundle
 * demands the key, toBundle writes it back, and Builder creates or copies an instance and lets the
 * flag be changed before build. Every constructor path stores the flag, so the getters can unbox
 * it without a null check.
 */
package com.elnenex.ittraining.tablet.signin;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignInFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private SignInFragmentArgs() {
    }

    private SignInFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static SignInFragmentArgs fromBundle(Bundle bundle) {
        SignInFragmentArgs __result = new SignInFragmentArgs();
        bundle.setClassLoader(SignInFragmentArgs.class.getClassLoader());
        // A primitive boolean cannot be null, so only the key's presence is checked here.
        if (bundle.containsKey("forSingleSignOn")) {
            boolean forSingleSignOn;
            forSingleSignOn = bundle.getBoolean("forSingleSignOn");
            __result.arguments.put("forSingleSignOn", forSingleSignOn);
        } else {
            throw new IllegalArgumentException("Required argument \"forSingleSignOn\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public boolean getForSingleSignOn() {
        // This relies on the key being present, which fromBundle and both Builder constructors
        // ensure. An absent key would make the unboxing cast throw NullPointerException.
        return (boolean) arguments.get("forSingleSignOn");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("forSingleSignOn")) {
            boolean forSingleSignOn = (boolean) arguments.get("forSingleSignOn");
            __result.putBoolean("forSingleSignOn", forSingleSignOn);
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
        SignInFragmentArgs that = (SignInFragmentArgs) object;
        if (arguments.containsKey("forSingleSignOn") != that.arguments.containsKey("forSingleSignOn")) {
            return false;
        }
        if (getForSingleSignOn() != that.getForSingleSignOn()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A value of true hashes to 32 and false hashes to 31.
        result = 31 * result + (getForSingleSignOn() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SignInFragmentArgs{"
            + "forSingleSignOn=" + getForSingleSignOn()
        + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Copies the original's entries, so later setter calls on this Builder do not affect the
         * original.
         */
        public Builder(SignInFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        public Builder(boolean forSingleSignOn) {
            this.arguments.put("forSingleSignOn", forSingleSignOn);
        }

        public SignInFragmentArgs build() {
            SignInFragmentArgs result = new SignInFragmentArgs(arguments);
            return result;
        }

        public Builder setForSingleSignOn(boolean forSingleSignOn) {
            this.arguments.put("forSingleSignOn", forSingleSignOn);
            return this;
        }

        public boolean getForSingleSignOn() {
            return (boolean) arguments.get("forSingleSignOn");
        }
    }
}
