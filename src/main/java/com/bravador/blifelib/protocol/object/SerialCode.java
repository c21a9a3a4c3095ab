/*
 * Holds a 10-byte serial code: a 4-byte product type at 0–3, a 3-byte manufacturing date at 4–6
 * and a 3-byte manufacturing order at 7–9. Getters return new copies of each part. Setters copy
 * bytes into the backing array, which is shared with any array given to the constructor.
 */
package com.bravador.blifelib.protocol.object;

import java.io.UnsupportedEncodingException;

/**
 * @brief  	시리얼코드
 */
public class SerialCode {
    public final static int Length = 10;

    private byte[] arrSerialCode;

    public SerialCode() {
        arrSerialCode = new byte[Length];
    }

    /**
     * SerialCode
     * @param serialCode byte[]
     */
    public SerialCode(byte[] serialCode) {
        // No length check; the part accessors index up to offset 9, so the array needs Length
        // bytes.
        this.arrSerialCode = serialCode;
    }

    /**
     * get Byte Array
     * @return byte[]
     */
    public byte[] getBytes() {
        return arrSerialCode;
    }


    /**
     * 제품유형코드
     * @param productType ProductType
     */
    public void setProductType(ProductType productType) {
        for (int i = 0; i < ProductType.Length; i++) {
            // Copies exactly ProductType.Length bytes from the start of the source array.
            arrSerialCode[i] = productType.getBytes()[i];
        }
    }

    /**
     * 제품유형코드
     * @return ProductType
     */
    public ProductType getProductType() {
        byte[] productType = new byte[ProductType.Length];
        productType[0] = arrSerialCode[0];
        productType[1] = arrSerialCode[1];
        productType[2] = arrSerialCode[2];
        productType[3] = arrSerialCode[3];

        // A new array is built, so setters on the returned ProductType do not change this serial
        // code.
        return new ProductType(productType);
    }

    /**
     * 제조일자
     * @param manufacturingDate byte[]
     */
    public void setManufacturingDate(byte[] manufacturingDate) {
        for (int i = 0; i < 3; i++) {
            // Only the first three bytes of the argument are used; a shorter array throws.
            arrSerialCode[i + 4] = manufacturingDate[i];
        }
    }

    /**
     * 제조일자
     * @return byte[]
     */
    public byte[] getManufacturingDate() {
        byte[] manufacturingDate = new byte[3];
        manufacturingDate[0] = arrSerialCode[4];
        manufacturingDate[1] = arrSerialCode[5];
        manufacturingDate[2] = arrSerialCode[6];

        return manufacturingDate;
    }

    /**
     * 제조차수
     * @param manufacturingOrder byte[]
     */
    public void setManufacturingOrder(byte[] manufacturingOrder) {
        for (int i = 0; i < 3; i++) {
            // Fills offsets 7–9, the last three bytes of the code.
            arrSerialCode[i + 7] = manufacturingOrder[i];
        }
    }

    /**
     * 제조차수
     * @return byte[]
     */
    public byte[] getManufacturingOrder() {
        byte[] manufacturingOrder = new byte[3];
        manufacturingOrder[0] = arrSerialCode[7];
        manufacturingOrder[1] = arrSerialCode[8];
        manufacturingOrder[2] = arrSerialCode[9];

        return manufacturingOrder;
    }

    /**
     * Return Serialcode string
     * @return String
     */
    @Override
    public String toString() {
        String result = null;

        try {
            // All 10 bytes are decoded as UTF-8, and bytes that do not form valid UTF-8 are
            // replaced. UTF-8 is a charset every Java platform must support, so the catch does not
            // fire and result is non-null.
            result = new String(arrSerialCode, "UTF-8");
        } catch (UnsupportedEncodingException e) { }

        return result;
    }
}
