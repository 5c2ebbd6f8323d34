package rs.nis.snnp.common.handler.request.data

/**
 * Marks the data that a request sends.
 */
interface SendRequestData
