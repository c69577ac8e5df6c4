package com.talnora.sdk.entrance.entity;

/**
 * The player the community platform is shown for.
 */
public class EfunPlatformEntity extends EfunRoleEntity {
}
