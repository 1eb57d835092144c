/*
 * Declares Photo operations: read all, insert, update, and delete by object or by integer ID.
 */
package com.syvelor.memories.Room;

import com.syvelor.memories.Room.entities.Photo;

import java.util.List;

public interface PhotoDao {
    List<Photo> getAll();

    void insert(Photo imageItem);

    void update(Photo imageItem);

    void delete(Photo imageItem);

    void deleteById(Integer id);

}
