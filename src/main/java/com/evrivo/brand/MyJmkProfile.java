/*
 * Brand profile that changes only the primary colour, reading another colour resource.
 */
package com.evrivo.brand;

import android.content.res.Resources;

import it.dalvotec.dictionaries.R;

final public class MyJmkProfile extends BrandProfile {
    @Override
    public final int getPrimaryColor(Resources res) {
        return res.getColor(R.color.fc_orange);
    }
}
