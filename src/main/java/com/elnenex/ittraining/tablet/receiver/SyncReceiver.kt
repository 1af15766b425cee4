package com.elnenex.ittraining.tablet.receiver

import android.content.BroadcastReceiver

/**
 * Base of the screens' receivers for the sync broadcasts that SyncManager sends when a sync starts
 * and completes ("com.elnenex.ittraining.tablet.action_start" and "...action_complete").
 */
abstract class SyncReceiver : BroadcastReceiver()
