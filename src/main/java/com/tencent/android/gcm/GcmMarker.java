/*
 * Declares an empty package-private class with no members.
 */
package com.tencent.android.gcm;

class GcmMarker {

}
