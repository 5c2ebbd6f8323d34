/*
 * Stand-in for the two servers the app talks to, which can't be had here: the app's backend (start
 * of mobile activation against the card registry in cards.json beside this file, and received push
 * messages, which get increasing ids) and the QualaTro push link server (registrations by phone id,
 * and delivery receipts). One HTTP server on localhost, where both URL settings point by default.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class StubServer(private val port: Int = 8089) {

    private val gson = Gson()

    private val cards: List<JsonObject> =
        JsonParser.parseString(File("stubs/server/cards.json").readText()).asJsonArray.map { it.asJsonObject }

    private var activationRequests = 0

    /** Backend: the notificationId given to each received push message id. */
    val receivedMessages: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    /** Link server: the registration of each phone id. */
    val registrations: MutableMap<String, JsonObject> = ConcurrentHashMap()

    /** Link server: the delivery receipts, message id and action code. */
    val receipts: MutableList<Pair<String, Int>> = Collections.synchronizedList(ArrayList())

    private var server: HttpServer? = null

    fun start() {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/activation/start") { answer(it, 200, startActivation(read(it))) }
            createContext("/notifications/received") { exchange ->
                val messageId = read(exchange).get("braroTroMessageId")?.asString
                if (messageId == null) {
                    answer(exchange, 400, JsonObject())
                } else {
                    val id = synchronized(receivedMessages) {
                        receivedMessages.getOrPut(messageId) { (receivedMessages.size + 1).toString() }
                    }
                    answer(exchange, 200, JsonObject().apply { addProperty("notificationId", id) })
                }
            }
            createContext("/registrations/") { exchange ->
                val phoneId = exchange.requestURI.path.removePrefix("/registrations/")
                when (exchange.requestMethod) {
                    "PUT" -> registrations[phoneId] = read(exchange)
                    "DELETE" -> registrations.remove(phoneId)
                }
                answer(exchange, 200, JsonObject())
            }
            createContext("/receipts") { exchange ->
                val receipt = read(exchange)
                receipts.add(receipt.get("messageId").asString to receipt.get("action").asInt)
                answer(exchange, 200, JsonObject())
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
    }

    private fun startActivation(request: JsonObject): JsonObject {
        val response = JsonObject()
        val card = cards.find { it.get("cardNumber").asString == request.get("cardNumber")?.asString }
        when {
            card == null -> response.addProperty("error", "AUTH03009")
            card.has("portalUrl") -> {
                response.addProperty("error", "AUTH03011")
                response.add("portalUrl", card.get("portalUrl"))
                response.add("portalUrlText", card.get("portalUrlText"))
            }
            card.get("phoneNumber").asString != request.get("phoneNumber")?.asString ->
                response.addProperty("error", "AUTH03001")
            else -> response.addProperty("activationRequestId", "AR-${++activationRequests}")
        }
        response.addProperty("success", !response.has("error"))
        return response
    }

    private fun read(exchange: HttpExchange): JsonObject =
        gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) ?: JsonObject()

    private fun answer(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
