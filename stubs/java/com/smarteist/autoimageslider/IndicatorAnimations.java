// Stand-in for the smarteist auto image slider (small working replacement): indicator animation names; the dots here simply switch.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    SWAP
}
