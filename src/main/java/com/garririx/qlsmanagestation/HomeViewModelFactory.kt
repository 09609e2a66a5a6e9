/*
 * Produces a HomeViewModel from two Koin-managed dependencies, HttpModel and DbModel, both
 * resolved through the instance registry of the supplied module definition.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Implements Function1 so Koin can invoke it with a ParameterList to get the view model.
 */
class HomeViewModelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, HomeViewModel> {
    /**
     * HttpModel is resolved and cast first, then DbModel, in constructor argument order.
     */
    override fun invoke(it: ParameterList): HomeViewModel = HomeViewModel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
