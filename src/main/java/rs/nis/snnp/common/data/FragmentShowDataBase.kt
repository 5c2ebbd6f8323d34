package rs.nis.snnp.common.data

/**
 * Base of the data a fragment shows.
 */
open class FragmentShowDataBase
