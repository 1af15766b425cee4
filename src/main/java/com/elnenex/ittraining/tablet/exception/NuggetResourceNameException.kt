/*
 * Two exceptions for rejected nrn ids: a wrong token count, or no 'nrn' part.
 */
package com.elnenex.ittraining.tablet.exception

class NuggetResourceNameException {
    class InvalidTokenCount(tokenCount: Int): Exception("Invalid token count: $tokenCount")
    class Malformed: Exception("Nrn id does not contain 'nrn' and is malformed.")
}
