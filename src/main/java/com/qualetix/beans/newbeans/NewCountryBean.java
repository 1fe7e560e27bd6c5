package com.qualetix.beans.newbeans;

/**
 * A country; the region lists fill state, city or locality instead.
 */
public class NewCountryBean {

    private String id;
    private String country;
    private String state;
    private String city;
    private String locality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getLocality() {
        return locality;
    }

    /**
     * The country's name, as the spinners show it.
     */
    @Override
    public String toString() {
        return country;
    }
}
