package com.garraren.taxi.taxiphongnha.models;

/**
 * A surcharge: its name and amount in VND.
 */
public class PhuPhi {
    private String name;
    private double giatri;

    public PhuPhi(String name, double giatri) {
        this.name = name;
        this.giatri = giatri;
    }

    public String getName() {
        return name;
    }

    public double getGiatri() {
        return giatri;
    }
}
