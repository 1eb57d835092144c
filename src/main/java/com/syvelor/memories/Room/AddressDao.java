package com.syvelor.memories.Room;

import com.syvelor.memories.Room.entities.Address2;

import java.util.List;

/**
 * Every method here reads or writes Address2 values; getItem looks one up by an int id. In
 * AddressDaoImpl, getItem returns null when no row has the id.
 */
public interface AddressDao {

    void insert(Address2 address2);

    List<Address2> getAll();

    Address2 getItem(int id);

}
