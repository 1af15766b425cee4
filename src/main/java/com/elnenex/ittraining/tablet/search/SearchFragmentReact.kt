/*
 * Hosts the React Native "search" module in a fragment and starts it with an empty query prop.
 */
package com.elnenex.ittraining.tablet.search

import android.os.Bundle
import com.elnenex.ittraining.tablet.react.ReactFragment

class SearchFragmentReact : ReactFragment() {
    companion object {
        fun newInstance() : SearchFragmentReact {
            return SearchFragmentReact()
        }
    }

    override val moduleName: String
        get() {
            return "search"
        }

    override fun createInitialProps(): Bundle {
        val bundle = Bundle()
        val query = ""
        // The module always starts with an empty string under the key "query".
        bundle.putString("query", query)
        return bundle
    }

}
