/*
 * Converts values Room cannot store directly: Calendar to and from epoch milliseconds with null
 * passed through, and label and face lists to and from JSON text through a fresh Gson instance per
 * call.
 */
package com.syvelor.memories.Room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class TypeConverters {
    public static Calendar timestampToCalendar(Long value) {
        if (value == null) {
            return null;
        }
        // The rebuilt Calendar uses the device's default time zone and locale; only the instant
        // survives, not the zone it was saved in.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        return calendar;
    }

    public static Long calendarToTimestamp(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    public static String labelsToJson(List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    public static List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel> labelsFromJson(String value) {
        // The TypeToken keeps the generic element type so Gson rebuilds a list of label objects
        // rather than plain maps.
        Type listType = new TypeToken<List<com.google.firebase.ml.vision.label.FirebaseVisionImageLabel>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String facesToJson(List<Object> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    public static List<Object> facesFromJson(String value) {
        // With Object as element type, Gson returns JSON objects as maps and numbers as Double,
        // not as the types that were saved.
        Type listType = new TypeToken<List<Object>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }
}
