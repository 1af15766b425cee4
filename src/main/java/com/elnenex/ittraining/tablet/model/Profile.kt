/*
 * Member profile; JSON keys member_id and display_name fill `memberId` and `displayName`, and
 * avatar may be absent.
 */
package com.elnenex.ittraining.tablet.model

import com.google.gson.annotations.SerializedName

class Profile {

    @SerializedName("member_id")
    var memberId = ""

    @SerializedName("display_name")
    var displayName = ""

    var avatar: Avatar? = null

}
