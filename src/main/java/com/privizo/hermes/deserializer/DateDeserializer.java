/*
 * Gson deserializer that builds a java.util.Date from a JSON value by passing its string form to
 * DateUtil.toDate.
 */
package com.privizo.hermes.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.privizo.hermes.util.DateUtil;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * An object or array value makes getAsJsonPrimitive throw, and a JSON number reaches DateUtil
     * as its decimal text.
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        //- convert string to date
        return DateUtil.toDate(json.getAsJsonPrimitive().getAsString());
    }

}
