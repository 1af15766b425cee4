/*
 * Holds one video item of a certification with the reference strings that belong to it.
 */
package com.elnenex.ittraining.tablet.model

class CertVideoItem {
    var id: String = ""
    var refs: List<String> = emptyList()
}
