// Stand-in for Koin 1.0 (org.koin, not served here): starts the registry with the app's modules.
package org.koin.android.ext.android

import android.app.Application
import org.koin.dsl.context.KoinContext
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.Module

fun Application.startKoin(application: Application, modules: List<Module>) {
    val context = KoinContext.current
    context.instanceRegistry.close()
    context.instanceRegistry.declare(Application::class, true) { application }
    modules.forEach { ModuleDefinition(context).it() }
}
