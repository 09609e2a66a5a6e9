/*
 * Holds four methods that each log their own name and carry one of two annotations with the same
 * "goMain" key, plus an empty goMain marked with HandleLogic.
 */
package com.garririx.qlsmanagestation.ui.view

import android.util.Log

import com.garmelix.prj_anotation.ForestryManageSystemLogic
import com.garmelix.prj_anotation.HandleLogic
import com.garmelix.prj_anotation.ProtectAreaLogic

  class TestAcitivity {

    @ForestryManageSystemLogic("goMain")
    fun goMain1(){
        Log.i("devlog", "goMain1: ")
    }

    @ProtectAreaLogic("goMain")
    fun goMain2(){
        Log.i("devlog", "goMain2: ")
    }

    @ForestryManageSystemLogic("goMain")
    fun goMain3(){
        Log.i("devlog", "goMain3: ")
    }

      @ProtectAreaLogic("goMain")
      fun goMain4(){
          Log.i("devlog", "goMain4: ")
      }

    @HandleLogic
    fun goMain(){

    }
}
