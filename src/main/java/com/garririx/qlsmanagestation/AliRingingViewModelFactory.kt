/*
 * Builds an AliRingingViewModel for the Koin container by looking up its two data dependencies in
 * the module's instance registry and passing them to the constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.AliRingingViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Holds the module definition so each call can reach its Koin context.
 */
class AliRingingViewModelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, AliRingingViewModel> {
    /**
     * Resolves HttpModel first, then DbModel; a resolved object of the wrong type fails the cast
     * with ClassCastException.
     */
    override fun invoke(it: ParameterList): AliRingingViewModel = AliRingingViewModel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
