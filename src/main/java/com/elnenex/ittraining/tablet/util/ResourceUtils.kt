/*
 * Looks up drawable resource ids by string slug for learning paths, trainers and vendors. The slug
 * table is built lazily on the first lookup and then kept for the life of the process. Because
 * getDrawableId is synchronized on the object, building and reading the table never overlap
 * between threads. A name with no entry gives 0, so callers must handle that value instead of
 * passing it to a resource load.
 */
package com.elnenex.ittraining.tablet.util

import android.util.ArrayMap
import com.elnenex.ittraining.tablet.R

object ResourceUtils {
    /**
     * ArrayMap looks keys up by binary search over sorted hashes, which suits a table of about
     * sixty entries. The map is written only by fillDrawableMap, which runs only inside the
     * synchronized getDrawableId.
     */
    private var drawableMap = ArrayMap<String, Int>()

    /**
     * Utility method to get a drawable resource id associated with a unique string identifier.
     *
     * @param name - String identifier associated with a drawable
     * @return identifier as a compiled integer that the system can reference to load the drawable, or 0 if none.
     */
    @JvmStatic
    @Synchronized
    fun getDrawableId(name: String): Int {
        // An empty map serves as the "not loaded" flag, and since the fill always adds entries,
        // the fill runs only once.
        if (drawableMap.isEmpty()) {
            fillDrawableMap()
        }
        // The lookup is an exact, case-sensitive key match, so "DevOps" or a slug with trailing
        // spaces returns 0.
        val value = drawableMap[name]
        if (value != null) {
            return value
        }
        // Android never assigns 0 as a resource id, which makes it a safe "not found" marker.
        return 0
    }

    /**
     * The drawable names do not follow the keys: "devops" maps to path_cloud and "productivity" to
     * path_end, so check this table rather than derive one from the other.
     */
    private fun fillDrawableMap() {
        //Paths
        drawableMap["cyber-security"] = R.drawable.path_cyber
        drawableMap["database-administration-development"] = R.drawable.path_database
        drawableMap["devops"] = R.drawable.path_cloud
        drawableMap["intro-it-courses"] = R.drawable.path_new
        drawableMap["it-soft-skills"] = R.drawable.path_management
        drawableMap["network-administration-engineering"] = R.drawable.path_network
        drawableMap["productivity"] = R.drawable.path_end
        drawableMap["programming-and-development"] = R.drawable.path_programming
        drawableMap["project-management"] = R.drawable.path_project
        drawableMap["systems-administration-engineering"] = R.drawable.path_systems
        // Trainers
        drawableMap["trainer-01"] = R.drawable.trainer_anthony_sequeira
        drawableMap["trainer-02"] = R.drawable.trainer_bart_castle
        drawableMap["trainer-03"] = R.drawable.trainer_ben_finkel
        drawableMap["trainer-04"] = R.drawable.trainer_bob_salmans
        drawableMap["trainer-05"] = R.drawable.trainer_chuck_keith
        drawableMap["trainer-06"] = R.drawable.trainer_garth_schulte
        drawableMap["trainer-07"] = R.drawable.trainer_jacob_moran
        drawableMap["trainer-08"] = R.drawable.trainer_james_conrad
        drawableMap["trainer-09"] = R.drawable.trainer_jamie_grettum
        drawableMap["trainer-10"] = R.drawable.trainer_jeff_kish
        drawableMap["trainer-11"] = R.drawable.trainer_jeremy_cioara
        drawableMap["trainer-12"] = R.drawable.trainer_john_mcgovern
        drawableMap["trainer-13"] = R.drawable.trainer_john_munjoma
        drawableMap["trainer-14"] = R.drawable.trainer_keith_barker
        drawableMap["trainer-15"] = R.drawable.trainer_knox_hutchinson
        drawableMap["trainer-16"] = R.drawable.trainer_lalo_nunez
        drawableMap["trainer-17"] = R.drawable.trainer_michael_levan
        drawableMap["trainer-18"] = R.drawable.trainer_shawn_powers
        drawableMap["trainer-19"] = R.drawable.trainer_simona_millham
        drawableMap["trainer-20"] = R.drawable.trainer_trevor_sullivan
        // Vendors
        drawableMap["adobe-training"] = R.drawable.vendor_adobe
        drawableMap["amazon-web-services-training"] = R.drawable.vendor_amazon_web_services
        drawableMap["apache-training"] = R.drawable.vendor_apache
        drawableMap["check-point-training"] = R.drawable.vendor_checkpoint
        drawableMap["cisco-training"] = R.drawable.vendor_cisco
        drawableMap["citrix-training"] = R.drawable.vendor_citrix
        drawableMap["comptia-training"] = R.drawable.vendor_comptia
        drawableMap["f5-training"] = R.drawable.vendor_f5
        drawableMap["gns3-training"] = R.drawable.vendor_gns3
        drawableMap["google-training"] = R.drawable.vendor_google
        drawableMap["isc2-training"] = R.drawable.vendor_isc_2
        drawableMap["itil-training"] = R.drawable.vendor_itil
        drawableMap["juniper-training"] = R.drawable.vendor_juniper
        drawableMap["linux-training"] = R.drawable.vendor_linux
        // Two keys share one drawable here: "open-source-training" reuses the same image as
        // "linux-training".
        drawableMap["open-source-training"] = R.drawable.vendor_linux
        drawableMap["microsoft-training"] = R.drawable.vendor_microsoft
        drawableMap["netapp-training"] = R.drawable.vendor_netapp
        drawableMap["opscode-training"] = R.drawable.vendor_opscode
        drawableMap["oracle-training"] = R.drawable.vendor_oracle
        drawableMap["palo-alto-training"] = R.drawable.vendor_paloalto
        drawableMap["pmi-training"] = R.drawable.vendor_pmi
        drawableMap["prince2-training"] = R.drawable.vendor_prince2
        drawableMap["salesforce-training"] = R.drawable.vendor_salesforce
        drawableMap["vmware-training"] = R.drawable.vendor_vmware
        drawableMap["wireshark-training"] = R.drawable.vendor_wireshark
    }
}
