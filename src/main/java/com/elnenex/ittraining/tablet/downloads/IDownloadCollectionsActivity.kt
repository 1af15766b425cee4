package com.elnenex.ittraining.tablet.downloads

/**
 * Implemented by our activity with a left-nav so our downloads fragment can communicate
 * back up to our activity.
 */
interface IDownloadCollectionsActivity {
    /**
     * Callback when the user selects a downloaded collection.
     * @param dlcCollectionViewModel The [DlcCollectionViewModel] that was selected.
     */
    fun onCollectionViewModelSelected(dlcCollectionViewModel: DlcCollectionViewModel)

    /**
     * Callback when the video list is empty after either [onCollectionViewModelSelected()]
     * was called or the view was restored and a collection was previously selected.
     */
    fun onEmptyVideoList()
}
