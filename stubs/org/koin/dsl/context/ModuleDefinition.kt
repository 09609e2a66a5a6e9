// Stand-in for Koin 1.0 (org.koin, not served here): the module DSL's receiver.
package org.koin.dsl.context

import org.koin.core.instance.InstanceRegistry
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition

typealias Definition<T> = ParameterList.() -> T

class KoinContext(val instanceRegistry: InstanceRegistry = InstanceRegistry()) {
    companion object {
        /** The one context started by startKoin. */
        val current = KoinContext()
    }
}

class ModuleDefinition(val koinContext: KoinContext) {
    inline fun <reified T : Any> single(noinline definition: Definition<T>) =
        koinContext.instanceRegistry.declare(T::class, true) { definition(it) }

    /**
     * The registry matches by type alone, so the name does not tell apart definitions here as it
     * does in Koin.
     */
    inline fun <reified T : Any> get(
        name: String = "",
        noinline parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = koinContext.instanceRegistry.resolve(InstanceRequest(name, T::class, null, parameters))
}
