/*
 * Shows the user's playlists inside the navigation drawer screen and handles what happens when a
 * playlist, video or collection is tapped. onCreate puts the playlists fragment in R.id.container.
 * When the use_left_nav boolean resource is true, it also puts a playlist videos fragment in
 * R.id.container_details. The IPlaylistActivity callbacks then open another screen, start a
 * download, or look up one of the two fragments by its tag and hand the work to it. The selected
 * playlist id is kept in PlaylistsActivityViewModel, so the details pane can show the same
 * playlist again after the activity is recreated.
 */
package com.elnenex.ittraining.tablet.playlists

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.access.VideoDownloader
import com.elnenex.ittraining.tablet.general.DrawerActivity
import com.elnenex.ittraining.tablet.model.DrawerItem
import com.elnenex.ittraining.tablet.util.Utils
import com.elnenex.ittraining.tablet.util.startSearchActivity
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.list.collection.VideoViewModel
import com.elnenex.ittraining.tablet.vlp.list.playlist.PlaylistCollectionViewModel
import timber.log.Timber
import androidx.lifecycle.ViewModelProvider

class PlaylistsActivity : DrawerActivity(), IPlaylistActivity {

  /**
   * True when the layout shows the list and the details side by side. It is read from the
   * use_left_nav resource, so it can differ by screen size or orientation.
   */
  private var isDuelPane: Boolean = false
  private lateinit var activityViewModel: PlaylistsActivityViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Timber.i("SHORTCUT: onCreate - PlaylistsActivity")
    val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Inflated with attachToRoot false and then added at index 0, so the content is the drawer
    // layout's first child and the drawer panel stays on top of it.
    val contentView = layoutInflater.inflate(R.layout.activity_playlists, drawerLayout, false)
    drawerLayout.addView(contentView, 0)
    isDuelPane = resources.getBoolean(R.bool.use_left_nav)
    activityViewModel = ViewModelProvider(this).get(PlaylistsActivityViewModel::class.java)
    // This runs on every creation, including recreation, so the list fragment is always replaced
    // with a new instance rather than reused.
    showPlaylistsFragment()
    if (isDuelPane) {
      // Shows the playlist kept in the ViewModel, if any; otherwise the pane fills once a playlist is clicked.
      showPlaylistVideosFragment(activityViewModel.selectedPlaylistId.takeIf { it.isNotEmpty() })
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The drawer toggle gets the event first, so tapping the home icon opens or closes the drawer
    // instead of reaching the other branches.
    if (drawerToggle.onOptionsItemSelected(item)) {
      return true
    }
    if (item.itemId == R.id.action_search) {
      startSearchActivity()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    // Reuses the downloads menu resource, which provides the search action and the cast route item
    // set up on the next line.
    menuInflater.inflate(R.menu.menu_downloads, menu)
    Utils.setUpCastButton(applicationContext, menu, R.id.media_route_menu_item)
    return true
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    // Syncs the drawer indicator with the drawer's restored open or closed state once creation has
    // finished.
    drawerToggle.syncState()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    drawerToggle.onConfigurationChanged(newConfig)
  }

  override fun onResume() {
    super.onResume()
    // Highlights the playlists entry in the drawer list each time the screen comes back to the
    // front.
    listView.setItemChecked(DrawerItem.PLAYLISTS, true)
  }

  override fun onPlaylistClick(playlistViewModel: PlaylistViewModel) {
    // In dual pane, tapping the playlist that is already selected does nothing, so its details
    // fragment is not rebuilt.
    if (isDuelPane) {
        if (playlistViewModel.playlistId != activityViewModel.selectedPlaylistId) {
          activityViewModel.selectedPlaylistId = playlistViewModel.playlistId
          showPlaylistVideosFragment(playlistViewModel.playlistId)
        }
    } else {
      // In single pane, an empty playlist opens a placeholder screen with the playlist's name
      // instead of the player.
      if (playlistViewModel.playlistItemCount == 0) {
        startEmptyPlaylistActivity(playlistViewModel.name)
      } else {
        // Playback resumes at the last played video, or starts at the first item. For example,
        // with lastPlayedVideoId null and items [a, b], it starts at a. The count check above
        // makes sure index 0 exists, provided the count and the id list come from the same items.
        startVideoActivity(playlistViewModel.lastPlayedVideoId ?: playlistViewModel.playlistItemVideoIds[0],
          playlistViewModel.playlistId)
      }
    }
  }

  override fun onVideoClick(videoId: String, playlistId: String?) {
    startVideoActivity(videoId, playlistId)
  }

  override fun onDownloadPlaylistClick(playlistViewModel: PlaylistViewModel) {
    // Expects the fragment that showPlaylistsFragment added under this tag.
    val playlistsFragment = supportFragmentManager.findFragmentByTag(TAG_PLAYLISTS_FRAGMENT) as PlaylistsFragment
    playlistsFragment.downloadPlaylist(playlistViewModel)
  }

  override fun onDownloadPlaylistCollectionClick(playlistCollectionViewModel: PlaylistCollectionViewModel) {
    // Collection and video actions go to the details fragment that showPlaylistVideosFragment
    // added under this tag.
    val playlistVideosFragment =
      supportFragmentManager.findFragmentByTag(TAG_PLAYLIST_VIDEOS_FRAGMENT) as PlaylistVideosFragment
    playlistVideosFragment.downloadPlaylistCollection(playlistCollectionViewModel)
  }

  override fun onDownloadPlaylistVideoClick(videoViewModel: VideoViewModel) {
    // A single video is downloaded right away without asking the fragment.
    VideoDownloader(this).downloadVideo(listOf(videoViewModel.videoId))
  }

  override fun onDeleteVideoClick(videoViewModel: VideoViewModel, position: Int) {
    val playlistVideosFragment =
      supportFragmentManager.findFragmentByTag(TAG_PLAYLIST_VIDEOS_FRAGMENT) as PlaylistVideosFragment
    // The fragment confirms with the user before deleting, and it is given the list position of
    // the row to remove.
    playlistVideosFragment.confirmDeletePlaylistVideos(mutableListOf(videoViewModel.videoId), mutableListOf(position))
  }

  override fun onDeleteCollectionClick(collectionViewModel: PlaylistCollectionViewModel) {
    val positions = mutableListOf<Int>()
    // Deletion covers every video in the collection.
    val videoIds = collectionViewModel.videoViewModels.map { vm -> vm.videoId }.toMutableList()
    val playlistVideosFragment =
      supportFragmentManager.findFragmentByTag(TAG_PLAYLIST_VIDEOS_FRAGMENT) as PlaylistVideosFragment
    playlistVideosFragment.confirmDeletePlaylistVideos(videoIds, positions)
  }

  private fun startVideoActivity(lastVideo: String, playlistId: String?) {
    // Opens the player with the "playlist" source label and with playback starting on its own.
    VideoActivity.startActivity(this@PlaylistsActivity, "playlist",
      lastVideo, playlistId = playlistId, shouldAutoStart = true)
  }

  private fun startEmptyPlaylistActivity(playlistTitle: String?) {
    val emptyPlaylistIntent = Intent(this@PlaylistsActivity, EmptyPlaylistActivity::class.java)
    emptyPlaylistIntent.putExtra(EXTRA_PLAYLIST_TITLE, playlistTitle)
    startActivity(emptyPlaylistIntent)
  }

  private fun showPlaylistsFragment() {
    val playlistsFragment = PlaylistsFragment.newInstance()
    supportFragmentManager.beginTransaction()
      .replace(R.id.container, playlistsFragment, TAG_PLAYLISTS_FRAGMENT)
      .commit()
    drawerToggle.isDrawerIndicatorEnabled = true
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  /**
   * A null playlistId creates the details fragment with no playlist yet, which gives the empty
   * pane used before any selection.
   */
  private fun showPlaylistVideosFragment(playlistId: String? = null) {
    val playlistVideosFragment = PlaylistVideosFragment.newInstance(playlistId)
    supportFragmentManager.beginTransaction()
        .replace(R.id.container_details, playlistVideosFragment, TAG_PLAYLIST_VIDEOS_FRAGMENT)
        .commit()
  }


  companion object {

    /**
     * Intent extra key that carries the playlist title to EmptyPlaylistActivity.
     */
    const val EXTRA_PLAYLIST_TITLE = "playlist_title"
    /**
     * The fragment tags let the callbacks find the fragments again with findFragmentByTag.
     */
    const val TAG_PLAYLISTS_FRAGMENT = "tag_playlists_fragment"
    const val TAG_PLAYLIST_VIDEOS_FRAGMENT = "tag_playlist_videos_fragment"

  }

}
