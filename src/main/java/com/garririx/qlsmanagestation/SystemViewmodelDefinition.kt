/*
 * Gives Koin a one-argument factory for SystemViewmodel. The captured ModuleDefinition gives
 * invoke access to the koinContext instance registry, which supplies both model dependencies on
 * every call.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.SystemViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a SystemViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class SystemViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<SystemViewmodel>(1), (ParameterList) -> SystemViewmodel {
    /**
     * The ParameterList is ignored, and no parameters are passed to either model lookup. HttpModel
     * is resolved first, then DbModel. An exception from either resolve propagates, so no
     * SystemViewmodel is returned.
     */
    override fun invoke(it: ParameterList): SystemViewmodel = SystemViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
