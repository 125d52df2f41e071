// Stand-in for the app's remote API, for local runs and tests: one HTTP request with its parameters read.
package com.ralnonor.bizli.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

class BadRequest(message: String) : Exception(message)

class Upload(val fileName: String, val contentType: String, val bytes: ByteArray)

/**
 * Query parameters and form, multipart or JSON body fields, all as text in params; files holds the
 * multipart parts that carry a filename, and body the whole JSON object when one was sent.
 */
class Request(
    val method: String,
    val path: String,
    val authorization: String?,
    val params: Map<String, String>,
    val files: Map<String, Upload>,
    val body: JsonObject?,
) {
    fun param(name: String): String? = params[name]

    fun require(name: String): String =
        params[name]?.takeIf { it.isNotBlank() } ?: throw BadRequest("The $name field is required.")

    fun requireInt(name: String): Int =
        require(name).toIntOrNull() ?: throw BadRequest("The $name field must be a number.")

    companion object {
        fun read(exchange: HttpExchange): Request {
            val params = mutableMapOf<String, String>()
            val files = mutableMapOf<String, Upload>()
            var body: JsonObject? = null
            exchange.requestURI.rawQuery?.let { params += parseForm(it) }
            val bytes = exchange.requestBody.readBytes()
            val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
            when {
                bytes.isEmpty() -> Unit
                contentType.startsWith("application/x-www-form-urlencoded") -> params += parseForm(String(bytes))
                contentType.startsWith("multipart/form-data") -> {
                    val boundary = contentType.substringAfter("boundary=", "").trim('"')
                    if (boundary.isEmpty()) throw BadRequest("The multipart boundary is missing.")
                    parseMultipart(bytes, boundary, params, files)
                }
                contentType.startsWith("application/json") -> {
                    body = try {
                        JsonParser.parseString(String(bytes)).asJsonObject
                    } catch (e: RuntimeException) {
                        throw BadRequest("The body is not a JSON object.")
                    }
                    body.entrySet().filter { it.value.isJsonPrimitive }.forEach { params[it.key] = it.value.asString }
                }
            }
            val path = exchange.requestURI.path.trim('/')
            return Request(exchange.requestMethod, path, exchange.requestHeaders.getFirst("Authorization"), params, files, body)
        }

        private fun parseForm(text: String): Map<String, String> =
            text.split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to
                    URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
            }

        private fun parseMultipart(
            bytes: ByteArray,
            boundary: String,
            params: MutableMap<String, String>,
            files: MutableMap<String, Upload>,
        ) {
            val delimiter = "\r\n--$boundary".toByteArray()
            // Prefixing CRLF lets the first delimiter match like every later one.
            val data = "\r\n".toByteArray() + bytes
            var start = indexOf(data, delimiter, 0)
            while (start >= 0) {
                val partStart = start + delimiter.size + 2
                val end = indexOf(data, delimiter, partStart)
                if (end < 0) break
                val part = data.copyOfRange(partStart, end)
                val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
                if (split < 0) throw BadRequest("A multipart part has no header end.")
                val headers = String(part, 0, split).lines().associate {
                    it.substringBefore(':').trim().lowercase() to it.substringAfter(':', "").trim()
                }
                val disposition = headers["content-disposition"].orEmpty().split(';').map { it.trim() }
                val name = disposition.firstOrNull { it.startsWith("name=") }?.substringAfter('=')?.trim('"')
                val fileName = disposition.firstOrNull { it.startsWith("filename=") }?.substringAfter('=')?.trim('"')
                val content = part.copyOfRange(split + 4, part.size)
                when {
                    name == null -> throw BadRequest("A multipart part has no name.")
                    fileName == null -> params[name] = String(content)
                    else -> files[name] = Upload(fileName, headers["content-type"] ?: "application/octet-stream", content)
                }
                start = end
            }
        }

        private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
            for (i in from..data.size - target.size) {
                if (target.indices.all { data[i + it] == target[it] }) return i
            }
            return -1
        }
    }
}
