/*
 * Exposes the shared EventViewModel held by App as a top-level property, fetched on first access.
 */
package com.garririx.qlsmanagestation

import com.garririx.qlsmanagestation.ui.viewmodel.EventViewModel

val eventViewModel: EventViewModel by lazy {
    App.eventViewModelInstance
}
