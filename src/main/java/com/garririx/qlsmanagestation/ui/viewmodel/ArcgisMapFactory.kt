/*
 * Supplies a new, empty ArcGISMap each time the factory is invoked.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.esri.arcgisruntime.mapping.ArcGISMap

internal object ArcgisMapFactory : () -> ArcGISMap {
    override fun invoke() = ArcGISMap()
}
