/*
 * Reads each RequestField-annotated field of a request through its getter, keyed by the annotation
 * value, and delivers the map with request.type to the callback in a ReportResponse before report
 * returns.
 */
package com.garririx.qlsmanagestation.event.report

import com.garririx.qlsmanagestation.event.anotation.RequestField
import com.garririx.qlsmanagestation.event.request.BaseRequest

class FeedBackReport(private val block: (ReportResponse) -> Unit) : IReport {
    override fun <T : BaseRequest> report(request: T) {
        val map = mutableMapOf<String, String?>()
        for (mField in request.javaClass.declaredFields) {
            val mRequestField: RequestField =
                mField.getAnnotation(RequestField::class.java) ?: continue
            val name = mRequestField.value //name
            var value: String? = null //value
            val fieldName = mField.name
            // The getter name capitalises the first letter, so field userId gives getUserId;
            // getMethod searches public methods, inherited ones included.
            var getter =
                "get" + fieldName[0].uppercaseChar() + fieldName.substring(1)
            try {
                val method = request.javaClass.getMethod(getter)
                value = method.invoke(request) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            map[name] = value
            println("name: $name--value: $value--fieldName: $fieldName")

        }

        ReportResponse().apply {
            eventType = request.type
            responseMap = map
            block(this)
        }
    }
}
