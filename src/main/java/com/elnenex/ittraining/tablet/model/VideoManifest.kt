/*
 * Turns a server map from speed keys to per-speed manifests into a lookup keyed by Speed and an
 * array of speed labels in map iteration order. Keys that Speed.fromServerFormat cannot parse are
 * dropped. SpeedManifest and Caption are Gson models holding each speed's HLS URL and its TTML or
 * VTT caption links.
 */
package com.elnenex.ittraining.tablet.model

import androidx.collection.ArrayMap

import com.elnenex.ittraining.tablet.util.Speed
import com.google.gson.annotations.SerializedName

class VideoManifest(map: Map<String, VideoManifest.SpeedManifest>) {
    var speedMap = ArrayMap<Speed, SpeedManifest>()
    var speedArray: Array<String> = arrayOf()

    init {
        // Sized to the whole input while counter advances only for parsed keys, so skipped keys
        // leave empty strings at the end. For example, three keys with one unknown give two
        // labels, then "".
        speedArray = Array(map.size) { "" }
        var counter = 0
        for ((key, speed) in map) {
            val speedEnum = Speed.fromServerFormat(key)
            if (speedEnum != null) {
                speedMap[speedEnum] = speed
                speedArray[counter] = speedEnum.stringValue
                counter++
            }
        }
    }

    fun getSpeedArrayForChromeCast(): Array<String> {
        val chromecastSpeed = mutableListOf<String>()
        // Preserves speedArray order and keeps only labels listed in
        // Speed.CHROMECAST_SUPPORTED_SPEEDS.
        speedArray.forEach {
            if (Speed.CHROMECAST_SUPPORTED_SPEEDS.contains(it)) {
                chromecastSpeed.add(it)
            }
        }
        return chromecastSpeed.toTypedArray()
    }

    class SpeedManifest {

        @SerializedName("hls")
        var hlsUrl: String? = null
        @SerializedName("caption")
        var caption: Caption? = null

        class Caption {
            @SerializedName("ttml")
            var ttml: String? = null
            @SerializedName("vtt")
            var vtt: String? = null
        }

    }
}
