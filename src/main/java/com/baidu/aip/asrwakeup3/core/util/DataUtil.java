/*
 * Turns raw PCM audio into a loudness figure in decibels. Each method reduces a buffer to a mean
 * energy or level and takes a base-10 logarithm of it.
 */
package com.baidu.aip.asrwakeup3.core.util;

public class DataUtil {

    private static final String TAG = "DataUtil";
    
    /**
     * 计算分贝值
     * @param buffer 音频数据
     * @return 分贝
     */
    public static int getDb(byte[] buffer) {
        // Only the first 128 bytes, or fewer for a short buffer, are measured. An empty buffer
        // makes 0/0 = NaN, which fails the > 0 test and yields 0.
        int iLoopSize = 128;
        int iDataLen = buffer.length;
        iLoopSize = Math.min(iDataLen, iLoopSize);
        double dValue = 0.0;
        for (int i = 0; i < iLoopSize; i++) {
            dValue += buffer[i] * buffer[i];
        }
        dValue = dValue / iLoopSize;
        // Example: a mean square of 100 gives 20 * log10(100) = 40. Silence gives 0.
        return dValue > 0 ? (int) (Math.log10(dValue) * 20) : 0;
    }
    
    /**
     * 计算音频大小
     */
    public static double calculateVolumeByBytes(short[] shorts) {
        double sum = 0;
        for (int index = 0; index < shorts.length; index++) {
            // Each square is at most 32768 * 32768, which still fits in an int.
            sum += shorts[index] * shorts[index];
        }
        double amplitude = sum / shorts.length;
        double volume = 10 * Math.log10(amplitude);
        return volume;

    }

    /**
     * 计算音频大小（16 位小端 PCM）
     */
    public static double calculateVolumeByBytes(byte[] bytes) {
        double sum = 0;
        int level = 0;
        int lengthIndex = 0;
        for (; lengthIndex < bytes.length; lengthIndex += 2) {
            level = (bytes[lengthIndex] & 0xff) + ((bytes[lengthIndex + 1] & 0xff) << 8);
            // Values from 0x8000 up are negative samples folded to a magnitude: 0xFFFF becomes 0
            // and 0x8000 becomes 32767.
            if (level >= 0x8000) {
                level = 0xFFFF - level;
            }
            sum += Math.abs(level);
        }
        // The mean over the samples, two bytes each.
        sum = sum / (bytes.length / 2);
        // Adding 1 keeps silence at 0 dB; a mean of 99 gives 10 * log10(100) = 20.
        sum += 1;
        return 10 * Math.log10(sum);

    }
}
