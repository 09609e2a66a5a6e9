/*
 * Supplies GardenManagerlViewmodel instances by asking the owning module's Koin context for an
 * HttpModel and a DbModel and passing both straight into the view model's constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.GardenManagerlViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The module definition is kept so the registry is looked up at call time, not at construction.
 */
class GardenManagerlViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, GardenManagerlViewmodel> {
    /**
     * Two registry lookups per call; if either instance is missing or has another type, creation
     * fails here.
     */
    override fun invoke(it: ParameterList): GardenManagerlViewmodel = GardenManagerlViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
