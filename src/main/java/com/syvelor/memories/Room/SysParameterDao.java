/*
 * Declares reading every SysParameter entry and inserting one.
 */
package com.syvelor.memories.Room;

import com.syvelor.memories.Room.entities.SysParameter;

import java.util.List;

public interface SysParameterDao {
    List<SysParameter> getAll();

    void insert(SysParameter parameter);
}
