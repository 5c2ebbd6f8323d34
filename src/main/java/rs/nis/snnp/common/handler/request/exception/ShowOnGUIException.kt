package rs.nis.snnp.common.handler.request.exception

/**
 * A failure whose message is shown to the user.
 */
class ShowOnGUIException(message: String) : Exception(message)
