/*
 * Gives Koin a one-argument factory for ExceptionReportViewmodel. The ModuleDefinition passed to
 * the constructor is kept so that invoke can reach the koinContext instance registry, which
 * supplies both model dependencies on each call.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.ExceptionReportViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds an ExceptionReportViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class ExceptionReportViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<ExceptionReportViewmodel>(1), (ParameterList) -> ExceptionReportViewmodel {
    /**
     * Parameters handed in by Koin are ignored, and each lookup uses emptyParameterDefinition.
     * HttpModel is resolved before DbModel by argument order. A failure in either resolve
     * propagates out, so no ExceptionReportViewmodel is returned.
     */
    override fun invoke(it: ParameterList): ExceptionReportViewmodel = ExceptionReportViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
