/*
 * Wraps one feedback record so that Gson serializes its details under a "fields" key.
 */
package com.elnenex.ittraining.tablet.model

class AirtableFeedback {
    var fields: AirtableFeedbackDetails = AirtableFeedbackDetails()
}
