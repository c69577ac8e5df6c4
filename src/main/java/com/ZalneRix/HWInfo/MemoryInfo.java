/*
 * Reports storage sizes in bytes for the external storage directory and the data directory, each
 * as a total and as an amount still available. Every size method builds a fresh StatFs for its
 * path, reads a block size and a block count, and returns their product. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.ZalneRix.HWInfo;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 
 * 獲取內存大小
 */
public class MemoryInfo
{
    @SuppressLint("NewApi")
    public long getSDTotleMemSize()
    {
        int sdkNum = android.os.Build.VERSION.SDK_INT;
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long blockCount;
        // The long getters exist only from API level 18 (JELLY_BEAN_MR2), so older devices take
        // the int getters, and the NewApi suppression stops lint from flagging the newer calls.
        // The result is widened to long before multiplying, so 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000 without overflowing int.
        if (sdkNum < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }
        else
        {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        }
        return blockSize * blockCount;
    }

    @SuppressLint("NewApi")
    public long getSDAvailableMemSize()
    {
        int sdkNum = android.os.Build.VERSION.SDK_INT;
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long freeBlock;
        // Available blocks count only those free to applications, so this figure is at most the
        // total from getSDTotleMemSize.
        if (sdkNum < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blockSize = stat.getBlockSize();
            freeBlock = stat.getAvailableBlocks();
        }
        else
        {
            blockSize = stat.getBlockSizeLong();
            freeBlock = stat.getAvailableBlocksLong();
        }
        return blockSize * freeBlock;
    }

    @SuppressLint("NewApi")
    public long getRomTotleMemSize()
    {
        int sdkNum = android.os.Build.VERSION.SDK_INT;
        // Same computation as the external total, but on the internal data partition.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long blockCount;
        if (sdkNum < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }
        else
        {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        }
        return blockSize * blockCount;
    }

    @SuppressLint("NewApi")
    public long getRomAvailableMemSize()
    {
        int sdkNum = android.os.Build.VERSION.SDK_INT;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long freeBlock;
        if (sdkNum < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            blockSize = stat.getBlockSize();
            freeBlock = stat.getAvailableBlocks();
        }
        else
        {
            blockSize = stat.getBlockSizeLong();
            freeBlock = stat.getAvailableBlocksLong();
        }
        return blockSize * freeBlock;
    }

    /**
     * Returns the same SDK_INT value that the size methods compare against level 18.
     */
    public int getSDKVersion()
    {
       return android.os.Build.VERSION.SDK_INT;
    }

}
