/*
 * Gives Koin a one-argument factory for ChangePwdViewmodel. The captured ModuleDefinition supplies
 * the koinContext, and that context's instance registry provides both model dependencies whenever
 * Koin calls invoke.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.ChangePwdViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a ChangePwdViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class ChangePwdViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<ChangePwdViewmodel>(1), (ParameterList) -> ChangePwdViewmodel {
    /**
     * The ParameterList is ignored, and both lookups pass emptyParameterDefinition. Arguments are
     * evaluated left to right, so HttpModel is resolved before DbModel. An exception from either
     * resolve propagates, and no viewmodel is built.
     */
    override fun invoke(it: ParameterList): ChangePwdViewmodel = ChangePwdViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
