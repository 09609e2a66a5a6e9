/*
 * Gives Koin a one-argument factory for MainViewmodel. The stored ModuleDefinition links invoke to
 * the koinContext instance registry, which supplies both model dependencies each time Koin calls
 * it.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.MainViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a MainViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class MainViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<MainViewmodel>(1), (ParameterList) -> MainViewmodel {
    /**
     * The ParameterList argument is ignored, and emptyParameterDefinition means the models receive
     * no parameters. HttpModel is resolved before DbModel. Any exception from resolution escapes
     * invoke, and no viewmodel is built.
     */
    override fun invoke(it: ParameterList): MainViewmodel = MainViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
