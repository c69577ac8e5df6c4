/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.talnora.twqmcs;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE =
        "com.talnora.twqmcs.permission.C2D_MESSAGE";
  }
}
