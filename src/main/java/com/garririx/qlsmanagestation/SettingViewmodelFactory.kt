/*
 * Creates a SettingViewmodel whenever Koin asks for one, resolving HttpModel and DbModel from the
 * owning module's instance registry and passing them into the constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.SettingViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The stored ModuleDefinition gives each call access to the shared Koin context.
 */
class SettingViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, SettingViewmodel> {
    /**
     * Resolution runs in argument order, HttpModel then DbModel; a mismatched type fails the cast.
     */
    override fun invoke(it: ParameterList): SettingViewmodel = SettingViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
