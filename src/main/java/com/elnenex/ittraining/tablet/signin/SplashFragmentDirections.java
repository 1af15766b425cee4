/*
 * Offers the two navigation actions that leave the splash screen. actionSplashToSignIn returns a
 * mutable ActionSplashToSignIn, which carries the forSingleSignOn flag under the key
 * SignInFragmentArgs.fromBundle expects. actionSplashToSignUp takes no arguments and returns an
 * ActionOnlyNavDirections that holds only the sign-up action id.
 */
package com.elnenex.ittraining.tablet.signin;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.elnenex.ittraining.tablet.R;

import java.util.HashMap;

public class SplashFragmentDirections {
    private SplashFragmentDirections() {
    }

    public static ActionSplashToSignIn actionSplashToSignIn(boolean forSingleSignOn) {
        return new ActionSplashToSignIn(forSingleSignOn);
    }

    public static NavDirections actionSplashToSignUp() {
        // ActionOnlyNavDirections supplies an empty argument Bundle, so the sign-up destination
        // receives nothing from this action.
        return new ActionOnlyNavDirections(R.id.action_splash_to_signUp);
    }

    public static class ActionSplashToSignIn implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionSplashToSignIn(boolean forSingleSignOn) {
            // The flag is always stored here, so getArguments always writes forSingleSignOn and
            // the receiving fromBundle never reaches its missing-argument exception.
            this.arguments.put("forSingleSignOn", forSingleSignOn);
        }

        @SuppressWarnings("unchecked")
        public ActionSplashToSignIn setForSingleSignOn(boolean forSingleSignOn) {
            // Overwrites the flag in place and returns this so that calls can be chained.
            this.arguments.put("forSingleSignOn", forSingleSignOn);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("forSingleSignOn")) {
                boolean forSingleSignOn = (boolean) arguments.get("forSingleSignOn");
                __result.putBoolean("forSingleSignOn", forSingleSignOn);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_splash_to_sign_in;
        }

        @SuppressWarnings("unchecked")
        public boolean getForSingleSignOn() {
            return (boolean) arguments.get("forSingleSignOn");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSplashToSignIn that = (ActionSplashToSignIn) object;
            // The key is present on both objects in every case, so in practice the flag and the
            // action id decide equality.
            if (arguments.containsKey("forSingleSignOn") != that.arguments.containsKey("forSingleSignOn")) {
                return false;
            }
            if (getForSingleSignOn() != that.getForSingleSignOn()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With true the result is 31 * (31 + 1) + actionId = 992 + actionId. With false it is
            // 961 + actionId.
            result = 31 * result + (getForSingleSignOn() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSplashToSignIn(actionId=" + getActionId() + "){"
                + "forSingleSignOn=" + getForSingleSignOn()
            + "}";
        }
    }
}
