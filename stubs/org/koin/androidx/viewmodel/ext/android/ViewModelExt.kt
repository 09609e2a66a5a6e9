// Stand-in for Koin 1.0 (org.koin, not served here): lazily gets a ViewModel of the owner's store,
// created by its Koin definition.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.KoinContext
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = viewModelByClass(T::class, parameters)

fun <T : ViewModel> LifecycleOwner.viewModelByClass(
    clazz: KClass<T>,
    parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy {
    val factory = object : ViewModelProvider.Factory {
        // This ignores modelClass and resolves clazz by type alone; the library also takes a
        // definition name.
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
            KoinContext.current.instanceRegistry.resolve(InstanceRequest("", clazz, null, parameters))
    }
    ViewModelProvider(this as ViewModelStoreOwner, factory).get(clazz.java)
}
