package com.zennotec.cocall.util;

/**
 * 单位换算
 */
public class UnitConverter {

    /**
     * 语音文件每秒的字节数：speex 窄带 8000Hz、质量8，每秒50帧，每帧38字节
     */
    private static final double VOICE_BYTES_PER_SECOND = 50 * 38;

    /**
     * 由语音文件长度换算秒数，向上取整
     *
     * @param length 文件字节数
     * @return 秒数
     */
    public static int roundUpScaled(long length) {
        return (int) Math.ceil(length / VOICE_BYTES_PER_SECOND);
    }
}
