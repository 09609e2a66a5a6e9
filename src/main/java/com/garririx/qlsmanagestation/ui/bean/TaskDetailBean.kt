/*
 * Holds the details of one task, including its feedback entries, as plain data with no behaviour
 * of its own.
 */
package com.garririx.qlsmanagestation.ui.bean

/**
 * All twenty-one properties are non-null vars with no defaults, so each must be passed in; equals,
 * hashCode and copy use all of them, and copy shares the same feedbackList instance.
 */
data class TaskDetailBean(var endTime: String,
                          var fileType: String,
                          var filepath: String,
                          var lzid: Long,
                          var lzname: String,
                          var startTime: String,
                          var taskCode: String,
                          var taskContent: String,
                          var taskTitle: String,
                          var creatorName: String,
                          var taskState: Int,
                          var personType: Int,
                          var urgencyDegree: Int,
                          var feedbackList: MutableList<FeedbackList>,
                          var createdate: String,
                          var id: Long,
                          var lzLevel: String,
                          var feedbackContent: String,
                          var feedbackFilepath: String,
                          var feedbackTime: String,
                          var feedbackPersonid: String
)
