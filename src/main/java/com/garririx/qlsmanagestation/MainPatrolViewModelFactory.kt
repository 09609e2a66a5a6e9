/*
 * Constructs MainPatrolViewModel for Koin: the stored module definition gives access to the
 * instance registry, from which an HttpModel and a DbModel are resolved and injected through the
 * constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.MainPatrolViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The ModuleDefinition is the only state; every call goes through its koinContext.
 */
class MainPatrolViewModelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, MainPatrolViewModel> {
    /**
     * HttpModel is looked up before DbModel; a registry result of another type throws at the cast.
     */
    override fun invoke(it: ParameterList): MainPatrolViewModel = MainPatrolViewModel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
