/*
 * Builds a map from product-code key strings to FilterProductItemInfo entries, once per instance,
 * and returns that same map on every later read. The getter fills the private map on its first
 * call, while the map is empty, and afterwards returns it unchanged, so all callers share one
 * mutable HashMap.
 */
package rs.nis.snnp.mobile.bg.data

import java.util.HashMap

import rs.nis.snnp.mobile.common.data.FilterProductItemInfo
import rs.nis.snnp.mobile.common.data.StationDerivativeDataBase

class StationDerivativeData : StationDerivativeDataBase {

    /**
     * Backing store for the getter. It stays empty until the first read and is never replaced,
     * only filled.
     */
    private val filterStationProductMapForSet: HashMap<String, FilterProductItemInfo> = HashMap()

    constructor() : super() {}

    override val stationDerivativeHashMap: HashMap<String, FilterProductItemInfo>
        get() {
            // Emptiness is the only cache test, so if a caller clears the returned map, the next
            // read refills all seven entries.
            if (!filterStationProductMapForSet.isEmpty()) {
                return filterStationProductMapForSet
            }
            //Fill filterStationProductMap - product ids and info

            filterStationProductMapForSet["11240_16034_16032"] = FilterProductItemInfo(
                0,
                "product_gdrive_d",
                "11240",
                "GDRIVE DIZEL",
                "1e1e1e",
                "ic_gdrive_diesel",
                "gdrive_diesel"
            )
            filterStationProductMapForSet["11224_16021"] = FilterProductItemInfo(
                100,
                "product_gdrive_100",
                "11224",
                "GDRIVE",
                "e95820",
                "ic_gdrive_100",
                "gdrive_100"
            )
            // Entries differ in argument count: the first two pass seven values, the TNG entries
            // five and the rest four, so their later fields come from FilterProductItemInfo's
            // defaults or overloads.
            filterStationProductMapForSet["14015__16002"] = FilterProductItemInfo(
                200,
                "product_opti_ag",
                "14015",
                "TNG",
                "fd4a1f"
            )
            filterStationProductMapForSet["11251__16041"] = FilterProductItemInfo(
                300,
                "product_opti_95",
                "11251",
                "TNG",
                "fd4a1f"
            )
            filterStationProductMapForSet["16016"] = FilterProductItemInfo(
                400,
                "product_bg_a98h",
                "16016",
                "A98H"
            )
            filterStationProductMapForSet["14018__16019"] = FilterProductItemInfo(
                500,
                "product_opti_cng",
                "14018",
                "CNG"
            )
            filterStationProductMapForSet["11250__16039"] = FilterProductItemInfo(
                600,
                "product_opti_opti_d",
                "11250",
                "OPTI D"
            )

            return filterStationProductMapForSet
        }
}
