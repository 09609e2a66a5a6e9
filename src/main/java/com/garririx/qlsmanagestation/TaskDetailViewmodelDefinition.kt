/*
 * Gives Koin a one-argument factory for TaskDetailViewmodel. The ModuleDefinition stored at
 * construction lets invoke reach the koinContext instance registry, which supplies both model
 * dependencies each time Koin calls it.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.TaskDetailViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a TaskDetailViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class TaskDetailViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<TaskDetailViewmodel>(1), (ParameterList) -> TaskDetailViewmodel {
    /**
     * The incoming ParameterList is unused, and both lookups pass emptyParameterDefinition.
     * Left-to-right evaluation resolves HttpModel before DbModel. A failure in either resolve
     * propagates out, and no TaskDetailViewmodel is created.
     */
    override fun invoke(it: ParameterList): TaskDetailViewmodel = TaskDetailViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
