package rs.nis.snnp.common.handler.request

/**
 * Acts on the answer of a request in the activity that made it.
 */
interface ProcessingGUI<R, A> {

    fun processingGUI(response: R?, activity: A?)
}
