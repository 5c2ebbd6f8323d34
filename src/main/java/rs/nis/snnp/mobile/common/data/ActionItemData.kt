package rs.nis.snnp.mobile.common.data

/**
 * One promotional action shown on the home page.
 */
class ActionItemData
