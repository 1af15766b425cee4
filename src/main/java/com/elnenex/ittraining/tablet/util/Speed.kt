/*
 * Represents a playback speed multiplier as both a float and a label such as "1.3x", and converts
 * it to and from a compact server code that drops the decimal point. The companion maps the five
 * known server codes back to speeds, returns them as a fixed list and names the labels Chromecast
 * accepts. Equality and hashing use only the label.
 */
package com.elnenex.ittraining.tablet.util

class Speed {

    var floatValue = 0f
    var stringValue = ""

    constructor(speed: Float) {
        floatValue = speed
        // Float's toString builds the label, so 1.3f becomes "1.3x" and 1.0f becomes "1.0x", never
        // "1x".
        stringValue = floatValue.toString() + "x"
    }

    constructor(speed: String) {
        stringValue = speed
        val speedStringLength = stringValue.length
        // Without a trailing 'x' the label is kept but floatValue stays 0. Text before the 'x'
        // that is not a number makes toFloat throw NumberFormatException.
        if (speedStringLength > 0 && stringValue[speedStringLength - 1] == 'x') {
            val trimedSpeedString = stringValue.substring(0, speedStringLength - 1)
            floatValue = trimedSpeedString.toFloat()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Only the labels are compared, so Speed("1.0x") equals Speed(1.0f) but Speed("1x") does
        // not.
        return if (other is Speed) other.stringValue == stringValue else other === this
    }

    override fun hashCode(): Int {
        return stringValue.hashCode()
    }

    companion object {
        @JvmStatic
        fun fromServerFormat(speed: String?): Speed? {
            if (speed != null) {
                if (speed == SERVER_SPEED_08X) {
                    return Speed(SPEED_08X)
                } else if (speed == SERVER_SPEED_10X) {
                    return Speed(SPEED_10X)
                } else if (speed == SERVER_SPEED_13X) {
                    return Speed(SPEED_13X)
                } else if (speed == SERVER_SPEED_16X) {
                    return Speed(SPEED_16X)
                } else if (speed == SERVER_SPEED_20X) {
                    return Speed(SPEED_20X)
                }
            }
            // Null input and any code other than the five known ones give null.
            return null
        }

        @JvmStatic
        fun getConstantSpeeds(): ArrayList<Speed> {
            val speeds = ArrayList<Speed>()
            speeds.add(Speed(SPEED_08X))
            speeds.add(Speed(SPEED_10X))
            speeds.add(Speed(SPEED_13X))
            speeds.add(Speed(SPEED_16X))
            speeds.add(Speed(SPEED_20X))
            return speeds
        }

        const val SPEED_08X = 0.8f
        const val SPEED_10X = 1.0f
        const val SPEED_13X = 1.3f
        const val SPEED_16X = 1.6f
        const val SPEED_20X = 2.0f
        const val SERVER_SPEED_08X = "08x"
        const val SERVER_SPEED_10X = "10x"
        const val SERVER_SPEED_13X = "13x"
        const val SERVER_SPEED_16X = "16x"
        const val SERVER_SPEED_20X = "20x"
        val CHROMECAST_SUPPORTED_SPEEDS: ArrayList<String> = arrayListOf(
                SPEED_10X.toString() + "x",
                SPEED_16X.toString() + "x"
        )
    }

    fun toServerFormat(): String {
        // Dropping the dot turns "1.3x" into "13x" and "0.8x" into "08x", matching the
        // SERVER_SPEED codes.
        return stringValue.replace(".", "")
    }
}
