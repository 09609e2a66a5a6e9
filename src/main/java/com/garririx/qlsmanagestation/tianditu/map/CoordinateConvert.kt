package com.garririx.qlsmanagestation.tianditu.map

import com.esri.arcgisruntime.geometry.Polyline
import com.google.gson.JsonParser
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Conversions between WGS84 (GPS, ArcGIS), GCJ-02 (China's offset datum, used by Baidu location
 * with "gcj02") and BD-09 (Baidu map). Every pair is (latitude, longitude) in and out. Points
 * outside China are not offset, as GCJ-02 defines.
 */
object CoordinateConvert {
    private const val A = 6378245.0 // Krasovsky 1940 semi-major axis used by GCJ-02
    private const val EE = 0.00669342162296594323 // its eccentricity squared
    private const val X_PI = PI * 3000.0 / 180.0
    private const val EARTH_RADIUS = 6371008.8 // mean radius in metres
    private const val MERCATOR_RADIUS = 6378137.0

    /**
     * GCJ-02 to WGS84 to about 1e-9 degrees, by refining a WGS84 guess until it maps back onto the
     * input. Returns [lat, lon].
     */
    fun gcj2WGSExactly(gcjLat: Double, gcjLon: Double): DoubleArray {
        if (outOfChina(gcjLat, gcjLon)) return doubleArrayOf(gcjLat, gcjLon)
        var lat = gcjLat
        var lon = gcjLon
        repeat(30) {
            val back = wgs2GCJ(lat, lon)
            val dLat = back[0] - gcjLat
            val dLon = back[1] - gcjLon
            lat -= dLat
            lon -= dLon
            if (abs(dLat) < 1e-9 && abs(dLon) < 1e-9) return doubleArrayOf(lat, lon)
        }
        return doubleArrayOf(lat, lon)
    }

    // WGS84 to BD-09, [lat, lon].
    fun wgs2BD09(lat: Double, lon: Double): DoubleArray {
        val gcj = wgs2GCJ(lat, lon)
        return gcj2BD09(gcj[0], gcj[1])
    }

    // BD-09 to WGS84, [lat, lon].
    fun bd092WGS(bdLat: Double, bdLon: Double): DoubleArray {
        val gcj = bd092GCJ(bdLat, bdLon)
        return gcj2WGSExactly(gcj[0], gcj[1])
    }

    /**
     * Length in metres of a polyline along the earth's surface (great-circle distance between
     * consecutive vertices, summed over all parts). Vertices are read from the polyline's Esri JSON;
     * Web Mercator (wkid 102100/3857) is unprojected first, anything else is taken as lon/lat. A null
     * polyline has length 0.
     */
    fun lengthPolyline(polyline: Polyline?): Double {
        if (polyline == null) return 0.0
        val json = JsonParser.parseString(polyline.toJson()).asJsonObject
        val wkid = json.getAsJsonObject("spatialReference")?.get("wkid")?.asInt ?: 4326
        val mercator = wkid == 102100 || wkid == 3857 || wkid == 102113
        var length = 0.0
        json.getAsJsonArray("paths")?.forEach { path ->
            var prev: DoubleArray? = null
            path.asJsonArray.forEach { vertex ->
                val xy = vertex.asJsonArray
                val x = xy[0].asDouble
                val y = xy[1].asDouble
                val lonLat = if (mercator) doubleArrayOf(
                    Math.toDegrees(x / MERCATOR_RADIUS),
                    Math.toDegrees(2 * atan(exp(y / MERCATOR_RADIUS)) - PI / 2)
                ) else doubleArrayOf(x, y)
                prev?.let { length += distance(it[1], it[0], lonLat[1], lonLat[0]) }
                prev = lonLat
            }
        }
        return length
    }

    // Haversine great-circle distance in metres.
    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(h.coerceAtMost(1.0)))
    }

    private fun wgs2GCJ(lat: Double, lon: Double): DoubleArray {
        if (outOfChina(lat, lon)) return doubleArrayOf(lat, lon)
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        dLon = (dLon * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(lat + dLat, lon + dLon)
    }

    private fun gcj2BD09(lat: Double, lon: Double): DoubleArray {
        val z = sqrt(lon * lon + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lon) + 0.000003 * cos(lon * X_PI)
        return doubleArrayOf(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }

    private fun bd092GCJ(lat: Double, lon: Double): DoubleArray {
        val x = lon - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
        return doubleArrayOf(z * sin(theta), z * cos(theta))
    }

    private fun outOfChina(lat: Double, lon: Double): Boolean =
        lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
