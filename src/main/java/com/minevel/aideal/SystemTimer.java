package com.minevel.aideal;

/**
 * Wall-clock milliseconds since the epoch, which can jump if the device clock changes.
 */
public final class SystemTimer
{
    public final long getCurrentTime()
    {
        return System.currentTimeMillis();
    }
}
