// Stand-in for com.esri.arcgisruntime.data.ServiceFeatureTable (ArcGIS Runtime 100.x): a feature service layer
// reached over its REST API with OkHttp. Loading reads <url>?f=json; queries post to <url>/query and complete
// with no features when no server answers; updates are sent by applyEditsAsync to <url>/applyEdits.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.Rest;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceFeatureTable extends FeatureTable {
    /**
     * Only LOAD_ALL is defined, while the Runtime enum also has IDS_ONLY and MINIMUM, so every
     * query here asks the service for all fields ("*").
     */
    public enum QueryFeatureFields {
        LOAD_ALL
    }

    private final String uri;
    private final List<Feature> pendingUpdates = new ArrayList<>();

    public ServiceFeatureTable(String uri) {
        super(true);
        this.uri = uri;
    }

    @Override
    void load() throws Exception {
        JSONObject info = Rest.postJson(uri, new HashMap<>());
        loadedTableName = info.optString("name", "");
        JSONObject extentJson = info.optJSONObject("extent");
        if (extentJson != null && extentJson.has("xmin")) {
            loadedExtent = (Envelope) Geometry.fromJson(extentJson.toString());
        }
    }

    @Override
    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query) {
        return queryFeaturesAsync(query, QueryFeatureFields.LOAD_ALL);
    }

    public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query, QueryFeatureFields fields) {
        String where = query.getWhereClause() == null || query.getWhereClause().trim().isEmpty() ? "1=1" : query.getWhereClause();
        Map<String, String> form = new HashMap<>();
        form.put("where", where);
        form.put("outFields", "*");
        form.put("returnGeometry", String.valueOf(query.isReturnGeometry()));
        Geometry filter = query.getGeometry();
        if (filter != null) {
            form.put("geometry", filter.toJson());
            form.put("geometryType", geometryType(filter));
            form.put("spatialRel", "esriSpatialRelIntersects");
            if (filter.getSpatialReference() != null) {
                form.put("inSR", String.valueOf(filter.getSpatialReference().getWkid()));
            }
        }
        return ResultFuture.run(() -> {
            JSONObject answer;
            try {
                answer = Rest.postJson(uri + "/query", form);
            } catch (UnknownHostException | SocketException | InterruptedIOException e) {
                return new FeatureQueryResult(new ArrayList<>());
            }
            return new FeatureQueryResult(parseFeatures(answer));
        });
    }

    private List<Feature> parseFeatures(JSONObject answer) throws Exception {
        Set<String> dateFields = new HashSet<>();
        JSONArray fields = answer.optJSONArray("fields");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            if ("esriFieldTypeDate".equals(fields.getJSONObject(i).optString("type"))) {
                dateFields.add(fields.getJSONObject(i).getString("name"));
            }
        }
        JSONObject sr = answer.optJSONObject("spatialReference");
        List<Feature> features = new ArrayList<>();
        JSONArray rows = answer.optJSONArray("features");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Map<String, Object> attributes = new LinkedHashMap<>();
            JSONObject attrs = row.optJSONObject("attributes");
            for (Iterator<String> keys = attrs == null ? new ArrayList<String>().iterator() : attrs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = attrs.get(key);
                if (value == JSONObject.NULL) {
                    value = null;
                } else if (dateFields.contains(key) && value instanceof Number) {
                    GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    date.setTimeInMillis(((Number) value).longValue());
                    value = date;
                }
                attributes.put(key, value);
            }
            Geometry geometry = null;
            JSONObject geometryJson = row.optJSONObject("geometry");
            if (geometryJson != null) {
                if (!geometryJson.has("spatialReference") && sr != null) {
                    geometryJson.put("spatialReference", sr);
                }
                geometry = Geometry.fromJson(geometryJson.toString());
            }
            features.add(new Feature(attributes, geometry));
        }
        return features;
    }

    private static String geometryType(Geometry g) {
        String json = g.toJson();
        return json.contains("\"rings\"") ? "esriGeometryPolygon" : json.contains("\"paths\"") ? "esriGeometryPolyline"
                : json.contains("\"xmin\"") ? "esriGeometryEnvelope" : "esriGeometryPoint";
    }

    /** Keeps the edited feature until applyEditsAsync sends it. */
    public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
        synchronized (pendingUpdates) {
            if (!pendingUpdates.contains(feature)) {
                pendingUpdates.add(feature);
            }
        }
        return ResultFuture.of(null);
    }

    /** Sends the kept updates to <url>/applyEdits; fails when the service does not accept them. */
    public ListenableFuture<Void> applyEditsAsync() {
        // Completes with no value, while the Runtime's applyEditsAsync gives a list of
        // FeatureEditResult, one per edit. Here the service's answer to applyEdits is not passed
        // back to the caller.
        final List<Feature> updates;
        synchronized (pendingUpdates) {
            updates = new ArrayList<>(pendingUpdates);
            pendingUpdates.clear();
        }
        return ResultFuture.run(() -> {
            JSONArray edits = new JSONArray();
            for (Feature f : updates) {
                JSONObject attrs = new JSONObject();
                for (Map.Entry<String, Object> e : f.getAttributes().entrySet()) {
                    Object v = e.getValue();
                    attrs.put(e.getKey(), v == null ? JSONObject.NULL : v instanceof Calendar ? ((Calendar) v).getTimeInMillis() : v);
                }
                JSONObject edit = new JSONObject().put("attributes", attrs);
                if (f.getGeometry() != null) {
                    edit.put("geometry", new JSONObject(f.getGeometry().toJson()));
                }
                edits.put(edit);
            }
            Map<String, String> form = new HashMap<>();
            form.put("updates", edits.toString());
            Rest.postJson(uri + "/applyEdits", form);
            return null;
        });
    }
}
