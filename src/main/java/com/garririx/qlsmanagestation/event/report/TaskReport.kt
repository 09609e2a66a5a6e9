/*
 * Gathers the request's RequestField-annotated fields into a map of annotation value to getter
 * result, sets it with request.type on a new ReportResponse and passes that to the callback once
 * per call.
 */
package com.garririx.qlsmanagestation.event.report

import com.garririx.qlsmanagestation.event.anotation.RequestField
import com.garririx.qlsmanagestation.event.request.BaseRequest

class TaskReport(private val block: (ReportResponse) -> Unit) : IReport {
    override fun <T : BaseRequest> report(request: T) {
        val map = mutableMapOf<String, String?>()
        for (f in request.javaClass.declaredFields) {
            val field: RequestField = f.getAnnotation(RequestField::class.java)?:continue

            val name = field.value //name

            var value: String? = null //value

            val fieldName = f.name

            val getter = "get" + fieldName[0].uppercaseChar() + fieldName.substring(1)
            try {
                val method = request.javaClass.getMethod(getter)
                value = method.invoke(request) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Two fields with the same annotation value share one key, so the later field
            // overwrites the earlier entry.
            map[name] = value
            println("name: $name--value: $value--fieldName: $fieldName")
        }

        ReportResponse().apply {
            eventType = request.type
            responseMap = map
            // The callback runs on the caller's thread before report returns.
            block(this)
        }

    }
}
