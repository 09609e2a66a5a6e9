/*
 * Gives Koin a one-argument factory for CulturalSitesViewmodel. The ModuleDefinition held from
 * construction gives access to the koinContext, whose instance registry supplies both model
 * dependencies each time Koin calls invoke.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.CulturalSitesViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a CulturalSitesViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class CulturalSitesViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<CulturalSitesViewmodel>(1), (ParameterList) -> CulturalSitesViewmodel {
    /**
     * The incoming ParameterList is unused, and no parameters are forwarded to the models.
     * HttpModel is resolved first, then DbModel. If either resolve throws, the exception leaves
     * invoke and no viewmodel is created.
     */
    override fun invoke(it: ParameterList): CulturalSitesViewmodel = CulturalSitesViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
