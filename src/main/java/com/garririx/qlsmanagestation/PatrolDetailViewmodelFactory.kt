/*
 * Creates PatrolDetailViewmodel instances, pulling the HttpModel and DbModel it needs from the
 * Koin context of the module this factory was built with.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolDetailViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Function type ParameterList to PatrolDetailViewmodel lets Koin call it as a creation function.
 */
class PatrolDetailViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, PatrolDetailViewmodel> {
    /**
     * Both dependencies are resolved on each call, HttpModel first, then cast to the parameter
     * types.
     */
    override fun invoke(it: ParameterList): PatrolDetailViewmodel = PatrolDetailViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
