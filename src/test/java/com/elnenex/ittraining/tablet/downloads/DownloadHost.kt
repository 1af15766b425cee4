package com.elnenex.ittraining.tablet.downloads

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.CursorWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.ittraining.tablet.R
import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.access.NuggetManager
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.model.DlcVideo
import com.elnenex.ittraining.tablet.model.User
import com.elnenex.ittraining.tablet.settings.SettingsManager
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.elnenex.ittraining.tablet.vlp.exoplayer.EncryptedFileDataSource
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util
import io.realm.Realm
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The device around the app in the downloads tests. Android's DownloadManager belongs to the host,
 * and Robolectric only queues its requests: completing one is fetching its URL to its destination,
 * then sending DOWNLOAD_COMPLETE.
 */
object DownloadHost {
    private val context get() = TestApp.context
    private val manager get() = context.getSystemService(DownloadManager::class.java)
    private val connectivity get() = context.getSystemService(ConnectivityManager::class.java)

    val testVideo: ByteArray by lazy { File("stubs/server/data/test.mp4").readBytes() }

    /** A member signed in as the sign-in screen leaves them, on a device with shared storage mounted. */
    fun signedIn(): User {
        val user = TestApp.signIn()
        idle()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        online(wifi = true)
        return user
    }

    fun online(wifi: Boolean) {
        val type = if (wifi) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(if (wifi) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun offline() {
        shadowOf(connectivity).setActiveNetworkInfo(null)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
    }

    /**
     * Makes the app's external files folder a removable volume (an SD card) and chooses it in the
     * settings, with storage access granted.
     */
    fun sdCard(): File {
        val card = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        ShadowEnvironment.setExternalStorageRemovable(card, true)
        shadowOf(context).grantPermissions(*storage)
        NuggetManager.getInstance(context).settingsManager.downloadLocation = SettingsManager.DownloadLocation.SD_CARD.value
        return card
    }

    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** The user's answer to the app's request for storage access, delivered as the system does. */
    fun answerStorageRequest(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        if (grant) shadowOf(context).grantPermissions(*storage)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", storage)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(storage.size) { result })
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
        idle()
    }

    /** Ids of the requests not yet finished. */
    fun queued(): List<Long> = manager.query(DownloadManager.Query()).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)) else null }
            .filter { request(it).status != DownloadManager.STATUS_SUCCESSFUL }.toList()
    }

    fun request(id: Long): ShadowDownloadManager.ShadowRequest = shadowOf(shadowOf(manager).getRequest(id))

    /** A download under way, [percent] of its bytes fetched. */
    fun progress(id: Long, percent: Int) = request(id).run {
        totalSize = 100
        bytesSoFar = percent.toLong()
        status = DownloadManager.STATUS_RUNNING
    }

    fun complete(id: Long) {
        val request = request(id)
        val file = File(request.destination.path!!).apply { parentFile!!.mkdirs() }
        URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        request.totalSize = file.length()
        request.bytesSoFar = file.length()
        finish(id, DownloadManager.STATUS_SUCCESSFUL)
    }

    fun finish(id: Long, status: Int) {
        request(id).status = status
        context.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads/$id"), null)
        context.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .setPackage(context.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
    }

    fun completeAll() = queued().forEach(::complete)

    /** The DlcVideo rows, by video id. */
    fun dlcVideos(): Map<String, DlcVideo> = Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(realm.where(DlcVideo::class.java).findAll()).associateBy { it.id }
    }

    /** The video list of the lesson page (VideosFragment on VideoActivity). */
    fun videoList(intent: Intent): RecyclerView {
        val activity = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        TestApp.waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerView)?.visibility == View.VISIBLE }
        return activity.findViewById(R.id.recyclerView)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets [millis] pass on the main looper's clock, as the screens' delayed reloads need. */
    fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Row [position] of a list, laid out on a tablet-sized screen. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1200, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the dialog on screen; returns its title and message. */
    fun answer(button: Int = AlertDialog.BUTTON_POSITIVE): String {
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        check(dialog.isShowing) { "no dialog" }
        dialog.getButton(button).performClick()
        idle()
        return "${shadowOf(dialog).title} / ${shadowOf(dialog).message}"
    }
}

/** Reads a file through the app's EncryptedFileDataSource, as the player does for the SD card. */
object Decrypt {
    fun read(file: File, position: Long, length: Long = C.LENGTH_UNSET.toLong()): ByteArray {
        val source = EncryptedFileDataSource(UserProvider.dlcDecryptionCipher)
        source.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(position).setLength(length).build())
        try {
            return Util.readToEnd(source)
        } finally {
            source.close()
        }
    }
}

/**
 * Where Robolectric's DownloadManager differs from a device's: its cursor reads every numeric
 * column with getInt (Robolectric's answers 0 for the byte counts), and removing a download
 * notifies the observers of its content URI.
 */
@Implements(DownloadManager::class)
class DeviceDownloadManager : ShadowDownloadManager() {
    @Implementation
    override fun query(query: DownloadManager.Query): Cursor = object : CursorWrapper(super.query(query)) {
        override fun getInt(column: Int) = if (column == getColumnIndex(DownloadManager.COLUMN_STATUS)) super.getInt(column) else getLong(column).toInt()
    }

    @Implementation
    override fun remove(vararg ids: Long): Int = super.remove(*ids).also {
        TestApp.context.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads"), null)
    }
}
