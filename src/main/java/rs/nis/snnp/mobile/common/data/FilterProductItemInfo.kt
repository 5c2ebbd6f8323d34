package rs.nis.snnp.mobile.common.data

/**
 * A product that the station shop can be filtered by.
 */
class FilterProductItemInfo(
    val order: Int,
    val nameKey: String,
    val productId: String,
    val title: String,
    val color: String? = null,
    val iconName: String? = null,
    val imageName: String? = null
)
