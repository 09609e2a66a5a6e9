/*
 * Builds a ReportResponse from the request's RequestField-annotated fields, mapping each
 * annotation value to the String its getter returns, then calls the callback with it and
 * request.type on the calling thread.
 */
package com.garririx.qlsmanagestation.event.report

import com.garririx.qlsmanagestation.event.anotation.RequestField
import com.garririx.qlsmanagestation.event.request.BaseRequest

class SignReport(private val block: (ReportResponse) -> Unit) : IReport {
    override fun <T : BaseRequest> report(request: T) {
        val map = mutableMapOf<String, String?>()
        val fields = request.javaClass.declaredFields
        for (f in fields) {
            val field = f.getAnnotation(RequestField::class.java) ?: continue
            val name = field.value //name
            var value: String? = null //value
            val fieldName = f.name
            val getter = "get" + fieldName[0].uppercaseChar() + fieldName.substring(1)
            // A missing getter, or a return that is null or not a String, throws here; the catch
            // prints it and the entry is still added with a null value.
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
