// Stand-in for com.esri.arcgisruntime.ArcGISRuntimeException (ArcGIS Runtime 100.x): the error of a failed load or job.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {
    public ArcGISRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
