/*
 * Gives Koin a one-argument factory for MsgDetailViewmodel. The ModuleDefinition captured at
 * construction is the only state kept; through it, invoke reaches the koinContext instance
 * registry, which supplies both model dependencies.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.MsgDetailViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a MsgDetailViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class MsgDetailViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<MsgDetailViewmodel>(1), (ParameterList) -> MsgDetailViewmodel {
    /**
     * Koin's ParameterList is not used, and each model is requested with emptyParameterDefinition.
     * Argument order resolves HttpModel before DbModel. If either resolve throws, the exception
     * propagates and no MsgDetailViewmodel is produced.
     */
    override fun invoke(it: ParameterList): MsgDetailViewmodel = MsgDetailViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
