/*
 * Pairs an event type with a map from field names to string values. The map is stored as the same
 * reference the setter receives.
 */
package com.garririx.qlsmanagestation.event.report;

import java.util.Map;

/**
 * 事件上报结果：上报类型和字段名/字段值
 */
public class ReportResponse {
    private String eventType;
    private Map<String, String> responseMap;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Map<String, String> getResponseMap() {
        return responseMap;
    }

    public void setResponseMap(Map<String, String> responseMap) {
        this.responseMap = responseMap;
    }
}
