/*
 * Holds a four-byte product type code, with category, division, section and version at offsets 0–3
 * of a backing array that getters read and setters write.
 */
package com.bravador.blifelib.protocol.object;

/**
 * @brief   제품유형코드구조
 */
public class ProductType {
    public final static int Length = 4;

    private byte[] arrProductType;

    public ProductType() {
        // Zero-filled, so every field reads 0 until set.
        arrProductType = new byte[Length];
    }

    /**
     * ProductType
     * @param productType byte[]
     */
    public ProductType(byte[] productType) {
        // The reference is stored, so setters write through into the caller's array.
        this.arrProductType = productType;
    }

    /**
     * getProductType
     * @return byte[]
     */
    public byte[] getBytes() {
        return this.arrProductType;
    }

    /**
     * getCategory
     * @return byte
     */
    public byte getCategory() {
        // Returned as a signed byte, so 0x80 and above read as negative.
        return this.arrProductType[0];
    }

    public void setCategory(int category) {
        // The cast keeps only the low 8 bits, so 300 (0x12C) is stored as 44 (0x2C).
        this.arrProductType[0] = (byte)category;
    }

    /**
     * getDivision
     * @return byte
     */
    public byte getDivision() {
        return this.arrProductType[1];
    }

    public void setDivision(int division) {
        this.arrProductType[1] = (byte)division;
    }

    /**
     * getSection
     * @return byte
     */
    public byte getSection() {
        return this.arrProductType[2];
    }

    public void setSection(int section) {
        this.arrProductType[2] = (byte)section;
    }

    /**
     * getVersion
     * @return byte
     */
    public byte getVersion() {
        return this.arrProductType[3];
    }

    public void setVersion(int version) {
        this.arrProductType[3] = (byte)version;
    }
}
