/*
 * Mutable data class holding a feedback person, an attached file, and a task's code and integer
 * state.
 */
package com.garririx.qlsmanagestation.ui.bean

data class FeedbackList(
    var feedbackPersonType:String,
    var feedbackPersonid:String,
    var feedbackPersonname:String,
    var fileType:String,
    var filepath:String,
    var logofile:String,
    var taskCode:String,
    var taskState:Int)
