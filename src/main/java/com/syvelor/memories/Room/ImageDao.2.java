package com.syvelor.memories.Room;

import com.syvelor.memories.Room.entities.Address2;

import java.util.List;

/**
 * Address2 access. In AddressDaoImpl, getImage returns null when no row has the id.
 */
public interface ImageDao {
    void insert(Address2 image);

    Address2 getImage(int addressId);

    List<Address2> getAllImages();

}
