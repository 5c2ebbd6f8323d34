package rs.nis.snnp.mobile.common

object Constants {

    /**
     * The additional services that the station map can be filtered by.
     */
    fun createListOfAdditionalServiceFilters(): ArrayList<String> {
        return arrayListOf("car_wash", "shop", "cafe", "atm")
    }
}
