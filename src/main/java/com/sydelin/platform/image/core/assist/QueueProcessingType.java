package com.sydelin.platform.image.core.assist;

/** The order the image loader works through its queue (Universal Image Loader's of the same name). */
public enum QueueProcessingType {
    FIFO, LIFO
}
