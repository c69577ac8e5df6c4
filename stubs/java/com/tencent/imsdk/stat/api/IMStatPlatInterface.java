/* Stand-in for the IMSDK framework's platform side handed to a stat plug-in's init (no plug-in here calls it). */
package com.tencent.imsdk.stat.api;

public interface IMStatPlatInterface {
}
