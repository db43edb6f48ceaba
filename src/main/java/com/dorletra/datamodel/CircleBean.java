package com.dorletra.datamodel;

/**
 * Element type of the api/circlecode response. Nothing reads its fields; the recharge screen uses a
 * fixed local circle table instead.
 */
public class CircleBean {
}
