/*
 * Overrides both ActionsBase hooks: the local action list is always a new empty list, and
 * isUsageFetchFromWebActions always returns true.
 */
package rs.nis.snnp.mobile.bg.actions

import rs.nis.snnp.mobile.common.data.ActionItemData
import rs.nis.snnp.mobile.common.fragments.home.actions.ActionsBase

class Actions : ActionsBase() {

    override fun getActionsList(): ArrayList<ActionItemData> {
        return ArrayList()
    }

    override fun isUsageFetchFromWebActions(): Boolean {
        return true
    }
}
