// Stand-in for the Wannads SDK: user gender for targeting.
package com.wannads.sdk;

public enum WanGender {
    MALE,
    FEMALE
}
