/*
 * Holds one key/value pair whose key is the non-null primary key and has no setter, so after
 * construction only value can change, and value itself may be null.
 */
package com.syvelor.memories.Room.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One key/value row of the SysParameter table.
 */
@Entity(tableName = "SysParameter")
public class SysParameter {
    @PrimaryKey
    @NonNull
    private String key;

    private String value;

    public SysParameter(@NonNull String key, String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
