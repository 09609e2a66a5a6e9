/*
 * Builds PatrolHistoryViewmodel objects by resolving an HttpModel and then a DbModel from the
 * owning module's Koin instance registry and giving them to the view model constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolHistoryViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Keeps the module so dependencies are fetched when the view model is requested.
 */
class PatrolHistoryViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, PatrolHistoryViewmodel> {
    /**
     * A wrong type in the registry surfaces as a ClassCastException from either cast below.
     */
    override fun invoke(it: ParameterList): PatrolHistoryViewmodel = PatrolHistoryViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
