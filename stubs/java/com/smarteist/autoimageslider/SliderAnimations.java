// Stand-in for the smarteist auto image slider (small working replacement): page change animations.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /** Pages stay in place and cross-fade. */
    FADETRANSFORMATION
}
