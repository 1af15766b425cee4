/*
 * Describes the navigation from sign-in to forgot-password. The static factory builds an
 * ActionSignInToForgotPassword, which pairs R.id.action_sign_in_to_forgot_password with a required
 * non-null emailAddress. When a NavController navigates with these directions, it reads
 * getActionId and getArguments. The Bundle produced uses the emailAddress key that
 * ForgotPasswordFragmentArgs.fromBundle reads, so both sides must keep that key in step.
 */
package com.elnenex.ittraining.tablet.signin;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.elnenex.ittraining.tablet.R;

import java.util.HashMap;

public class SignInFragmentDirections {
    /**
     * The private constructor means this class only hosts the static factory method.
     */
    private SignInFragmentDirections() {
    }

    public static ActionSignInToForgotPassword actionSignInToForgotPassword(String emailAddress) {
        return new ActionSignInToForgotPassword(emailAddress);
    }

    public static class ActionSignInToForgotPassword implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Null is rejected here and in setEmailAddress, so getArguments always emits a non-null
         * string.
         */
        private ActionSignInToForgotPassword(String emailAddress) {
            if (emailAddress == null) {
                throw new IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("emailAddress", emailAddress);
        }

        @SuppressWarnings("unchecked")
        public ActionSignInToForgotPassword setEmailAddress(String emailAddress) {
            if (emailAddress == null) {
                throw new IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("emailAddress", emailAddress);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changing the returned Bundle does not touch
            // this object's map.
            Bundle __result = new Bundle();
            if (arguments.containsKey("emailAddress")) {
                String emailAddress = (String) arguments.get("emailAddress");
                __result.putString("emailAddress", emailAddress);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_sign_in_to_forgot_password;
        }

        @SuppressWarnings("unchecked")
        public String getEmailAddress() {
            return (String) arguments.get("emailAddress");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSignInToForgotPassword that = (ActionSignInToForgotPassword) object;
            if (arguments.containsKey("emailAddress") != that.arguments.containsKey("emailAddress")) {
                return false;
            }
            if (getEmailAddress() != null ? !getEmailAddress().equals(that.getEmailAddress()) : that.getEmailAddress() != null) {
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
            result = 31 * result + (getEmailAddress() != null ? getEmailAddress().hashCode() : 0);
            // The action id is folded in after the email: result = 31 * (31 + emailHash) +
            // actionId.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSignInToForgotPassword(actionId=" + getActionId() + "){"
                + "emailAddress=" + getEmailAddress()
            + "}";
        }
    }
}
