/*
 * A coordinate pair; data-class equality compares it by value.
 */
package rs.nis.snnp.common.data

data class LatLngData(val latitude: Double, val longitude: Double)
