package com.sydelin.platform.image.cache.disc.naming;

/** Names the disk cache's files by the MD5 of the image URL (Universal Image Loader's generator). */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
