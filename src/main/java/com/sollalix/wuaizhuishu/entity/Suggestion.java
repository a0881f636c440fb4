/*
 * Suggestion pairs a carrier code read from JSON with a carrier name and a tracking number that
 * are set afterwards through setters. Because those two fields are transient, Moshi skips them
 * both when reading and when writing.
 */
package com.sollalix.wuaizhuishu.entity;

import com.squareup.moshi.Json;

/**
 * A courier guessed from a tracking number. Only the carrier code comes from the lookup; the name
 * and the number are filled in locally.
 */
public class Suggestion {

    /**
     * Moshi maps the comCode key to this field; the field's own name is never used as a JSON key.
     */
    @Json(name = "comCode")
    private String carrier_code;
    private transient String carrier_name;
    private transient String number;

    public Suggestion() {
    }

    public String carrierCode() {
        return carrier_code;
    }

    public String carrierName() {
        return carrier_name;
    }

    public String number() {
        return number;
    }

    public void setCarrierName(String carrierName) {
        this.carrier_name = carrierName;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
