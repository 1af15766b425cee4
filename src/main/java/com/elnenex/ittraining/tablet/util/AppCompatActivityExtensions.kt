/*
 * Opens the search screen, choosing the activity from the Remote Config boolean
 * "search_react_native_algolia", which is read on every call. When the flag is true, a plain
 * intent starts SearchActivityReact. Otherwise SearchActivity starts with CLEAR_TOP and
 * SINGLE_TOP, so an instance already on the back stack is brought forward and the activities above
 * it are cleared. An unset flag reads as false.
 */
package com.elnenex.ittraining.tablet.util

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.elnenex.ittraining.tablet.search.SearchActivity
import com.elnenex.ittraining.tablet.search.SearchActivityReact
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

fun AppCompatActivity.startSearchActivity(){
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    if(firebaseRemoteConfig.getBoolean("search_react_native_algolia")){
        startActivity(Intent(this, SearchActivityReact::class.java))
    } else{
        val intent = Intent(this, SearchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }
}
