// Stand-in for the app's remote API, for local runs and tests: showrooms near a point and technicians.
package com.ralnonor.bizli.stub

import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** A technician, listed under the showroom whose code is showroomCode. */
class Technician(val name: String, val phone: String, val address: String, val district: String, val showroomCode: String)

/** The showroom and technician endpoints, computed from the seed's showrooms and technicians. */
class ShowroomDirectory(private val seed: Seed) {

    /** Showrooms nearest the point first (at most NEARBY); coordinates as the server's decimal text. */
    fun nearest(req: Request): List<Map<String, Any>> {
        val lat = req.require("latitude").toDoubleOrNull() ?: throw BadRequest("The latitude field must be a number.")
        val lng = req.require("longitude").toDoubleOrNull() ?: throw BadRequest("The longitude field must be a number.")
        return seed.showrooms.sortedBy { km(lat, lng, it.latitude, it.longitude) }.take(NEARBY).map {
            mapOf(
                "code" to it.code,
                "showroom_name" to it.showroomName,
                "address" to it.address,
                "latitude" to "%.8f".format(Locale.ROOT, it.latitude),
                "longitude" to "%.8f".format(Locale.ROOT, it.longitude),
                "distance_km" to "%.2f".format(Locale.ROOT, km(lat, lng, it.latitude, it.longitude)),
            )
        }
    }

    /** The technicians of one showroom, or null when no showroom has the code. */
    fun ofShowroom(req: Request): List<Map<String, String>>? {
        val code = req.require("showroom_code")
        if (seed.showrooms.none { it.code == code }) return null
        return seed.technicians.filter { it.showroomCode == code }.map { row(it) }
    }

    /** One page of all technicians; search_by matches name, phone, address or district. */
    fun page(req: Request): Map<String, Any> {
        val page = (req.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val perPage = (req.param("per_page")?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val query = req.param("search_by")?.trim().orEmpty()
        val matches = seed.technicians.filter { t ->
            query.isEmpty() || listOf(t.name, t.phone, t.address, t.district).any { it.contains(query, ignoreCase = true) }
        }
        val lastPage = maxOf(1, (matches.size + perPage - 1) / perPage)
        return mapOf(
            "data" to matches.drop((page - 1) * perPage).take(perPage).map { row(it) + ("district" to it.district) },
            "current_page" to page,
            "last_page" to lastPage,
            "per_page" to perPage,
            "total" to matches.size,
        )
    }

    private fun row(t: Technician) = mapOf("name" to t.name, "phone" to t.phone, "address" to t.address)

    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * EARTH_KM * asin(sqrt(a))
    }

    companion object {
        private const val NEARBY = 10
        private const val EARTH_KM = 6371.0
    }
}
