package com.elnenex.ittraining.tablet.receiver

import android.content.BroadcastReceiver

/**
 * Base of the screens' receivers for the online and offline broadcasts that SyncManager sends
 * ("com.elnenex.ittraining.tablet.action_online" and "...action_offline").
 */
abstract class OfflineReceiver : BroadcastReceiver()
