/*
 * Maps a report type string to the matching IReport and hands it the callback that receives its
 * ReportResponse, building a new instance on each call. Any string other than the four handled
 * ones yields an IReport whose report does nothing, so the callback never fires.
 */
package com.garririx.qlsmanagestation.event

import com.garririx.qlsmanagestation.event.report.ExceptionReport
import com.garririx.qlsmanagestation.event.report.FeedBackReport
import com.garririx.qlsmanagestation.event.report.IReport
import com.garririx.qlsmanagestation.event.report.ReportResponse
import com.garririx.qlsmanagestation.event.report.SignReport
import com.garririx.qlsmanagestation.event.report.TaskReport
import com.garririx.qlsmanagestation.event.request.BaseRequest

object ReportFactory {

  fun getReport(type: String, block: (ReportResponse)->Unit) :IReport{
      return if (type == "sign") {
          SignReport(block)
      } else if (type == "task") {
          TaskReport(block)
      } else if (type == "exception") {
          ExceptionReport(block)
      } else if (type == "feedback") {
          FeedBackReport(block)
      } else {
          // Unknown type: report nothing
          object : IReport {
              override fun <T : BaseRequest> report(request: T) {

              }
          }
      }
  }
}
