/*
 * Creates a DocumentManagerViewmodel on demand, fetching its HttpModel and DbModel from the Koin
 * registry of the module that owns this factory and handing them to the constructor.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.DocumentManagerViewmodel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * Typed as a ParameterList-to-view-model function so it can serve as a Koin creation function.
 */
class DocumentManagerViewmodelFactory(private val thisModule: ModuleDefinition):Function1<ParameterList, DocumentManagerViewmodel> {
    /**
     * Arguments are evaluated left to right, so HttpModel is resolved before DbModel; each is cast
     * to the type the constructor expects.
     */
    override fun invoke(it: ParameterList): DocumentManagerViewmodel = DocumentManagerViewmodel(
	   		thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class , null, emptyParameterDefinition()))as HttpModel,
			thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class , null, emptyParameterDefinition()))as DbModel)
  }
