/*
 * Turns every Date into a JSON string in one fixed format, whatever the declared field type.
 */
package com.privizo.hermes.deserializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privizo.hermes.util.DateUtil;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson adapter for Date fields, the writing half of DateDeserializer: it writes the format that
 * DateUtil.toDate reads back, so a model survives being serialised and parsed again.
 */
public class DateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // typeOfSrc and context are ignored; the format constant alone decides the output, so
        // changing it changes every serialised date.
        return new JsonPrimitive(DateUtil.fromDate(src, DateUtil.DEFAULT_DATE_FORMAT));
    }

}
