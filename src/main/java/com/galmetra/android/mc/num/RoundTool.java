package com.galmetra.android.mc.num;

import java.math.BigDecimal;

/**
 * Rounding of decimals.
 */
public class RoundTool {

    /** The value to scale places by the BigDecimal rounding mode (4 = half up). */
    public static float roundFloat(float value, int scale, int roundingMode) {
        // Going through Float.toString rounds the printed decimal: 2.675f becomes "2.675", which
        // scale 2 with mode 4 turns into 2.68.
        return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).floatValue();
    }
}
