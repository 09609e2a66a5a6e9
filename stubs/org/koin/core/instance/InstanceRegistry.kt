// Stand-in for Koin 1.0 (org.koin, not served here): a small real registry of definitions by type.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

data class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Any?,
    val parameters: ParameterDefinition
)

class InstanceRegistry {
    private class Entry(val single: Boolean, val definition: (ParameterList) -> Any) {
        var instance: Any? = null
    }

    private val entries = LinkedHashMap<KClass<*>, Entry>()

    fun declare(clazz: KClass<*>, single: Boolean, definition: (ParameterList) -> Any) {
        entries[clazz] = Entry(single, definition)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> resolve(request: InstanceRequest): T {
        // Unlike Koin, which matches only declared types and bound types, a missing exact type
        // falls back to the first declared subtype.
        val entry = entries[request.clazz]
            ?: entries.entries.firstOrNull { request.clazz.java.isAssignableFrom(it.key.java) }?.value
            ?: throw IllegalStateException("No definition found for ${request.clazz}")
        if (!entry.single) return entry.definition(request.parameters()) as T
        return (entry.instance ?: entry.definition(request.parameters()).also { entry.instance = it }) as T
    }

    fun close() = entries.clear()
}
