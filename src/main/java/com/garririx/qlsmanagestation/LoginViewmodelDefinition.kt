/*
 * Gives Koin a one-argument factory for LoginViewmodel. Each call of invoke reaches through the
 * captured ModuleDefinition to the koinContext instance registry, which supplies both model
 * dependencies.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.viewmodel.LoginViewmodel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/** Builds a LoginViewmodel from the HttpModel and DbModel registered in the Koin context. */
internal class LoginViewmodelDefinition(private val thisModule: ModuleDefinition) : Lambda<LoginViewmodel>(1), (ParameterList) -> LoginViewmodel {
    /**
     * The ParameterList is unused, and no parameters are passed on to the models. HttpModel
     * resolves first, then DbModel. An exception from either lookup propagates, and no
     * LoginViewmodel is built.
     */
    override fun invoke(it: ParameterList): LoginViewmodel = LoginViewmodel(thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", HttpModel::class, null, emptyParameterDefinition())), thisModule.koinContext.instanceRegistry.resolve(InstanceRequest("", DbModel::class, null, emptyParameterDefinition())))
}
