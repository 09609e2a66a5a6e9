/*
 * Supplies SystemPermissionViewModel instances by fetching HttpModel and DbModel from the Koin
 * instance registry reached through the given module definition, then constructing the view model
 * with both.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.SystemPermissionViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Implements Function1 over ParameterList so it fits where Koin expects a creation function.
 */
class SystemPermissionViewModelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, SystemPermissionViewModel> {
    /**
     * Each call performs two lookups, HttpModel before DbModel, and casts each result to its
     * parameter type.
     */
    override fun invoke(it: ParameterList): SystemPermissionViewModel = SystemPermissionViewModel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
