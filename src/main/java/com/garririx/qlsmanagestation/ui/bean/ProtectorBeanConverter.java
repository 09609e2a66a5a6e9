package com.garririx.qlsmanagestation.ui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list as one text column, with each item written as JSON and followed by ";". A null
 * list maps to null in both directions.
 */
public class ProtectorBeanConverter implements PropertyConverter<List<ProtectorBean>, String> {

    @Override
    public List<ProtectorBean> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null; //判空
        }
        // The final ";" is dropped and the items are read as one lenient JSON array, which accepts ";"
        // between elements and leaves ";" inside string values intact.
        String body = databaseValue.endsWith(";") ? databaseValue.substring(0, databaseValue.length() - 1) : databaseValue;
        List<ProtectorBean> result = new ArrayList<>();
        List<ProtectorBean> parsed = new Gson().fromJson("[" + body + "]", new TypeToken<List<ProtectorBean>>() {}.getType());
        result.addAll(parsed);
        return result;
    }

    @Override
    public String convertToDatabaseValue(List<ProtectorBean> entityProperty) {

        if (entityProperty == null) {
            return null;
        }
        //  用 ; 分割存储到数据库中
        StringBuilder sb = new StringBuilder();
        for (ProtectorBean result : entityProperty) {
            sb.append(new Gson().toJson(result));
            sb.append(";");
        }
        return sb.toString();

    }
}
