package com.dorletra.datamodel;

/**
 * Element of FlipKartOffer's "allOffersList". Nothing reads its fields.
 */
public class FlipKartAllOfferList {
}
