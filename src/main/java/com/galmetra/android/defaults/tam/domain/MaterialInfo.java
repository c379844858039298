/*
 * Pairs a material id with its source type, the two values a material page address is built from.
 */
package com.galmetra.android.defaults.tam.domain;

/**
 * The material behind an app square MATERIAL app.
 */
public class MaterialInfo {

    private String sourceType;
    private String materialId;

    public String getSourceType() {
        return sourceType;
    }

    public String getMaterialId() {
        return materialId;
    }
}
