/*
 * Hidden-block display states; the launch state saves one by name, with Close as default.
 */
package com.evrivo.translation.blocks;

public enum HiddenBlockState {
    Open, Close
}
