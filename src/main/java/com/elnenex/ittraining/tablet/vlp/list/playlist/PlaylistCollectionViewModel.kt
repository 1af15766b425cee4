/*
 * Holds display state for one course group in a playlist: title, subtitle, video rows and download
 * flags, all mutable with defaults.
 */
package com.elnenex.ittraining.tablet.vlp.list.playlist

import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel

class PlaylistCollectionViewModel {
    var title : String = "" /*Course Title*/

    var subtitle : String = ""
    var videoViewModels = ArrayList<VideoViewModel>()

    var collectionId: String = ""
    var status : Int = 0
    var isFree : Boolean = false
    var isDownloading : Boolean = false
    var isAllDlc : Boolean = false
    var dlcCount : Int = 0
}
