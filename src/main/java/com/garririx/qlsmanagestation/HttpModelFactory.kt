/*
 * Supplies the HttpModel binding by building a fresh HttpModelImp on every call.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.model.api.HttpModelImp
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import org.koin.core.parameter.ParameterList

object HttpModelFactory:Function1<ParameterList, HttpModel> {
    /**
     * Each invoke returns a new HttpModelImp.
     */
    override fun invoke(it: ParameterList): HttpModel = HttpModelImp()
  }
