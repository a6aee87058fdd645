/*
 * Gson adapter for EmptyLong. Reading turns a numeric JSON value into the wrapped long, and
 * writing emits the wrapped long as a JSON number.
 */
package com.privizo.hermes.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EmptyLongTypeAdapter implements JsonDeserializer<EmptyLong>, JsonSerializer<EmptyLong> {
    @Override
    public EmptyLong deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context) throws JsonParseException {

        // Default kept when the text is not a parseable long: "12a" gives -1 while "42" gives 42.
        // Only NumberFormatException is caught, so an object value still throws.
        long value = -1;
        try{
            // The value is read as a long. A string beyond the long range falls back to -1.
            value = json.getAsLong();
        }catch(NumberFormatException nfe){

        }
        return new EmptyLong(value);
    }

    @Override
    public JsonElement serialize(EmptyLong src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }

}
