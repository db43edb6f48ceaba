package com.dorletra.datamodel;

/**
 * Element type of the api/notification network response. Nothing reads its fields.
 */
public class MyNetworkBean {
}
