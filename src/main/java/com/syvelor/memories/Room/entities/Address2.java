/*
 * Holds one reverse-geocoded place: its coordinates, a formatted address line, the country,
 * district, city, locality, street and postal parts, and when it was last updated. Every field
 * except addressID is set once by the constructor and only read afterwards, since no other setter
 * exists. addressID starts at the int default of 0 and is assigned later through setAddressID.
 * toString prints every field and turns lastUpdate into epoch milliseconds.
 */
package com.syvelor.memories.Room.entities;

import java.util.Calendar;

public class Address2 {
    /**
     * Not a constructor argument, so it stays 0 until setAddressID is called.
     */
    private int addressID;

    /**
     * Boxed, so the constructor accepts null coordinates and the getters return them unchanged.
     */
    private Double latitude;
    
    private Double longitude;

    private String address;

    private String countryName;

    private String countryCode;

    private String district;

    private String city;

    private String locality;

    private String thoroughfare;

    private String postalCode;

    /**
     * toString calls getTimeInMillis on this, so a null lastUpdate makes toString throw, while the
     * other null fields just print as null.
     */
    private Calendar lastUpdate;


    /**
     * Takes no id; setAddressID fills it in afterwards.
     */
    public Address2(Double latitude, Double longitude, String address,
                    String countryName, String countryCode, String district,
                    String city, String locality, String thoroughfare,
                    String postalCode, Calendar lastUpdate){
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.district = district;
        this.city = city;
        this.locality = locality;
        this.thoroughfare = thoroughfare;
        this.postalCode = postalCode;
        this.lastUpdate = lastUpdate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddressID(int addressID){
        this.addressID = addressID;
    }

    public int getAddressID() {
        return addressID;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDistrict() {
        return district;
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    @Override
    public String toString() {
        // The text starts with Address{, and addressID shows 0 until it has been assigned.
        return "Address{" +
                "addressID=" + addressID +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", district='" + district + '\'' +
                ", city='" + city + '\'' +
                ", locality='" + locality + '\'' +
                ", thoroughfare='" + thoroughfare + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", lastUpdate=" + lastUpdate.getTimeInMillis() +
                '}';
    }
}
