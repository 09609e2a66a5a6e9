// Stand-in for Koin 1.0 (org.koin, not served here): declares a ViewModel in a module.
package org.koin.androidx.viewmodel.ext.koin

import androidx.lifecycle.ViewModel
import org.koin.dsl.context.Definition
import org.koin.dsl.context.ModuleDefinition

inline fun <reified T : ViewModel> ModuleDefinition.viewModel(noinline definition: Definition<T>) =
    koinContext.instanceRegistry.declare(T::class, false) { definition(it) }
