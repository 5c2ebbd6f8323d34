package rs.nis.snnp.mobile.common.data

import java.util.HashMap

/**
 * Gives a build's map of station shop products, by product id keys.
 */
abstract class StationDerivativeDataBase {

    abstract val stationDerivativeHashMap: HashMap<String, FilterProductItemInfo>
}
