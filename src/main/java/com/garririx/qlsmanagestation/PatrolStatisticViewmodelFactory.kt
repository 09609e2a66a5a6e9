/*
 * Provides PatrolStatisticViewmodel to Koin, looking up its HttpModel and DbModel dependencies in
 * the registry of the module definition passed in and wiring them into the constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolStatisticViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Acts as a ParameterList-to-view-model function so Koin can call it directly.
 */
class PatrolStatisticViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, PatrolStatisticViewmodel> {
    /**
     * HttpModel and DbModel are each resolved and cast on every call, in that order.
     */
    override fun invoke(it: ParameterList): PatrolStatisticViewmodel = PatrolStatisticViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
