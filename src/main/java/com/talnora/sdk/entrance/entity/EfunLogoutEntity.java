package com.talnora.sdk.entrance.entity;

/**
 * A logout request; it carries nothing.
 */
public class EfunLogoutEntity {
}
