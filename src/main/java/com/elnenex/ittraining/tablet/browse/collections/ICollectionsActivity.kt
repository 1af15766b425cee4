/*
 * Host activity callbacks for expertise spinner selection, opening and closing.
 */
package com.elnenex.ittraining.tablet.browse.collections

interface ICollectionsActivity {

    fun onExpertiseSelected(expertise: String, position: Int)

    fun onExpertisesVisible()

    fun onExpertisesHidden()

}
