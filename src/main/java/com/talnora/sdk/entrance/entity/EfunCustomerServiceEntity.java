package com.talnora.sdk.entrance.entity;

/**
 * The player the customer-service page is opened for.
 */
public class EfunCustomerServiceEntity extends EfunRoleEntity {
}
