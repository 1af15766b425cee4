/*
 * Calls the app's React Native modules directly, the way JS would. js builds the native modules
 * from ReactManager's instance manager against a new ReactApplicationContext. It finds the module
 * by its JS name and its one @ReactMethod of the given name, then invokes that method by
 * reflection. When the method's last parameter is a Callback, a collecting callback is appended,
 * and whatever it receives is returned as a list. The tests check the effects of each call: a log
 * line under the "FA" tag, activities started from the app context, and recent search terms
 * surviving from one call to the next.
 */
package com.elnenex.ittraining.tablet.search

import com.elnenex.ittraining.tablet.TestApp
import com.elnenex.ittraining.tablet.react.ReactManager
import com.elnenex.ittraining.tablet.vlp.VideoActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The app's native modules, as the React screens' JS calls them through the instance built at app start. */
@RunWith(RobolectricTestRunner::class)
class ReactNativeModulesTest {

    @Before
    fun setUp() {
        TestApp.freshProcess()
        TestApp.signIn()
    }

    /** Calls a @ReactMethod of the module JS knows by that name; returns what it called back with. */
    private fun js(module: String, method: String, vararg args: Any): List<Any?> {
        val app = TestApp.context
        // Each call builds a new set of modules. Something one call saved can reach a later call
        // only if the module stored it, as the recent search terms show.
        val modules = ReactManager.getInstance(app).reactInstanceManager.createNativeModules(ReactApplicationContext(app))
        val target = modules.single { it.name == module }
        // single fails if a module has more than one @ReactMethod with this name.
        val function = target.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
        val calledBack = mutableListOf<Any?>()
        val callback = Callback { calledBack.addAll(it) }
        // The arguments are passed as given, so their runtime types must match the method's
        // parameters. The callback goes last, and only when the method declares one.
        function.invoke(target, *args, *(if (function.parameterTypes.lastOrNull() == Callback::class.java) arrayOf(callback) else arrayOf()))
        return calledBack
    }

    @Test
    fun logsAnAnalyticsEvent() {
        // The values are given as doubles, as JS numbers would arrive.
        js("CBTAnalytics", "logEvent", "search_result_click", JavaOnlyMap.of("term", "ccna", "position", 2.0, "score", 2.5, "filters", listOf("a")))
        // whole numbers go as ints; arrays are dropped
        assertEquals(setOf("search_result_click", "term=ccna", "position=2", "score=2.5"),
            ShadowLog.getLogsForTag("FA").last().msg.split(" ").toSet())
    }

    @Test
    fun navigatesToACourseAndToAPlaylist() {
        // With type "course", the playlist id opens VideoActivity on that playlist's first video,
        // v101.
        js("CBTNavigationModule", "navigateToVLP", "nrn:playlist:cp1", "course")
        val course = shadowOf(TestApp.context).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, course.component?.className)
        assertEquals("nrn:playlist:cp1", course.getStringExtra(VideoActivity.EXTRA_PLAYLIST_ID))
        assertEquals("v101", course.getStringExtra(VideoActivity.EXTRA_VIDEO_ID))

        // With type "skill", the id c5 opens VideoActivity on v501.
        js("CBTNavigationModule", "navigateToVLP", "c5", "skill")
        val skill = shadowOf(TestApp.context).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, skill.component?.className)
        assertEquals("v501", skill.getStringExtra(VideoActivity.EXTRA_VIDEO_ID))
    }

    @Test
    fun getsCreatesAndDeletesRecentSearchTerms() {
        js("CBTRealmReactBridge", "createOrUpdateRecentSearchTerm", "ccna")
        js("CBTRealmReactBridge", "createOrUpdateRecentlyOpenedCollection", "c5", "Linux Server Administration")
        // Saving the same term twice must still leave only one entry for it.
        js("CBTRealmReactBridge", "createOrUpdateRecentSearchTerm", "ccna")
        // The callback's arguments are (error, json): null on success, followed by a JSON array.
        val (error, json) = js("CBTRealmReactBridge", "getRecentSearchTerms")
        assertEquals(null, error)
        // one entry per term
        assertEquals(setOf(mapOf("term" to "ccna", "collectionId" to ""), mapOf("term" to "Linux Server Administration", "collectionId" to "c5")),
            Gson().fromJson(json as String, List::class.java).toSet())

        js("CBTRealmReactBridge", "deleteAllSearchTerms")
        // After deleting, the same call returns no error and an empty JSON array.
        assertEquals(listOf(null, "[]"), js("CBTRealmReactBridge", "getRecentSearchTerms"))
    }
}
