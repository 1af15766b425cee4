/*
 * An exception that carries only a caller-supplied message, with no cause.
 */
package com.elnenex.ittraining.tablet.exception

class LoginException(message: String) : Exception(message)
