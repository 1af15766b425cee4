/*
 * Gives a React-hosted leaderboard its starting data: the module name and a Bundle with the
 * current user's access token, QA flag, member id and two JSON arrays of cached records read from
 * Realm, one for the "group" scope and one for "all".
 */
package com.elnenex.ittraining.tablet.leaderboard

import android.os.Bundle
import com.elnenex.ittraining.tablet.access.UserProvider
import com.elnenex.ittraining.tablet.dao.LeaderboardRecordDao
import com.elnenex.ittraining.tablet.model.NuggetConfig
import com.elnenex.ittraining.tablet.react.ReactFragment
import com.google.gson.Gson
import io.realm.Realm

class LeaderboardReactFragment : ReactFragment() {

	override val moduleName: String
		get() = "leaderboard"

	override fun createInitialProps(): Bundle {
		val initialProps = Bundle()
		initialProps.putSerializable("accessToken", UserProvider.currentAuthToken.accessToken)
		initialProps.putSerializable("useQAEnvironment", NuggetConfig.isQa)

		val userId = UserProvider.currentUserId
		initialProps.putSerializable("memberId", userId.toString())

		// Records are mapped and serialized inside use, since the Realm instance is closed when
		// the block exits.
		Realm.getDefaultInstance().use { realm ->
			val dao = LeaderboardRecordDao(realm)
			val serializedTeamRecords = dao.getAll(userId, "group")
			val serializedGlobalRecords = dao.getAll(userId, "all")

			val gson = Gson()
			initialProps.putSerializable("serializedTeamRecords", gson.toJson(serializedTeamRecords.map { it.toReactDto() }))
			initialProps.putSerializable("serializedGlobalRecords", gson.toJson(serializedGlobalRecords.map { it.toReactDto() }))
		}

		return initialProps
	}

	companion object {
		fun newInstance(): LeaderboardReactFragment {
			return LeaderboardReactFragment()
		}
	}
}
