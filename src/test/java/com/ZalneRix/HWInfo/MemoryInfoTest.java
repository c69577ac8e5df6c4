/*
 * Checks under Robolectric that MemoryInfo reports each volume's total and available bytes as the
 * shadow's 4096-byte block size times that volume's block counts.
 */
package com.ZalneRix.HWInfo;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MemoryInfoTest {

    @Test
    public void sizesAreBlockSizeTimesBlocksOfEachVolume() {
        // 4096-byte blocks: 1,000,000 of them are past what an int holds
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 600000, 500000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 900, 800);
        MemoryInfo info = new MemoryInfo();
        assertEquals(4096000000L, info.getSDTotleMemSize());
        // The available count is used, not the free count of 600000. 500000 × 4096 =
        // 2,048,000,000, and the total of 4,096,000,000 only fits in a long.
        assertEquals(2048000000L, info.getSDAvailableMemSize());
        assertEquals(4096L * 2000, info.getRomTotleMemSize());
        assertEquals(4096L * 800, info.getRomAvailableMemSize());
    }
}
