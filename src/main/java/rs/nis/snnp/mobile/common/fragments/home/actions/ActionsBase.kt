package rs.nis.snnp.mobile.common.fragments.home.actions

import rs.nis.snnp.mobile.common.data.ActionItemData

/**
 * A build's actions: its local list, and whether actions are fetched from the web.
 */
abstract class ActionsBase {

    abstract fun getActionsList(): ArrayList<ActionItemData>

    abstract fun isUsageFetchFromWebActions(): Boolean
}
