/*
 * Collects each RequestField-annotated field of a request into a name-to-value map, wraps it with
 * request.type in a ReportResponse and passes that to the callback synchronously, once per report
 * call.
 */
package com.garririx.qlsmanagestation.event.report

import com.garririx.qlsmanagestation.event.anotation.RequestField
import com.garririx.qlsmanagestation.event.request.BaseRequest

class ExceptionReport(private val block: (ReportResponse) -> Unit):IReport{
    override fun <T : BaseRequest> report(request: T) {
        val map = mutableMapOf<String, String?>()
        // declaredFields covers only the request's runtime class, so fields inherited from
        // BaseRequest are skipped; map entries keep the order the JVM returns them in.
        for (mField in request.javaClass.declaredFields) {
            val mRequestField: RequestField =
                mField.getAnnotation(RequestField::class.java) ?: continue
            val name = mRequestField.value //name
            var value: String? = null //value
            val fieldName = mField.name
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
