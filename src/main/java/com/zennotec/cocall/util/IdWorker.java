/*
 * Builds 64-bit IDs from a caller-supplied millisecond timestamp, a fixed all-ones 10-bit worker
 * field and a 12-bit per-millisecond sequence. lastTimestamp and sequence are state kept between
 * calls, and nextId is synchronized so concurrent callers cannot get the same pair. Timestamps at
 * or below the last one are clamped to it, which keeps IDs rising even if the supplied clock goes
 * back.
 */
package com.zennotec.cocall.util;

/**
 * 描述：<code>Twitter_Snowflake</code><br/>
 * 高效GUID产生算法(sequence)，基于Snowflake实现64位自增ID算法。
 * SnowFlake的结构如下(每部分用-分开):<br>
 * 0 - 0000000000 0000000000 0000000000 0000000000 0 - 0000000000 - 000000000000 <br>
 * 1位标识，由于long基本类型在Java中是带符号的，最高位是符号位，正数是0，负数是1，所以id一般是正数，最高位是0<br>
 * 41位时间戳(默认毫秒数)，注意，41位时间戳不是存储当前时间的时间戳，而是存储时间戳的差值（当前时间戳 - 起始时间戳)
 * ，这里的的起始时间戳一般是ID生成器开始使用的时间，由程序来指定的（epoch常量）。41位的时间戳，可以使用69年<br>
 * 10位数据机器位，可以部署在1024个节点<br>
 * 12位序列，毫秒内的计数，12位的计数顺序号支持每个节点每毫秒(同一机器，同一时间戳)产生4096个ID序号<br>
 * 加起来刚好64位，为一个Long型。<br>
 */

public class IdWorker {

    /**
     * 基准时间
     */
    private final long epoch = 1325347200000L;

    /**
     * 毫秒内序列(0~4095, 12位)
     */
    private long sequence = 0L;

    /**
     * 序列在id中占的位数12
     */
    private final long sequenceBits = 12L;

    /**
     * 左移22位(数据节点10位 + 序列12位)
     */
    private final long timestampShift = sequenceBits + 10;

    /**
     * 生成序列的掩码(4095=2^sequenceBits -1, 序列最大值)
     */
    private final long sequenceMask = -1L ^ (-1L << sequenceBits);

    /**
     * 上次生产id时间戳
     */
    private long lastTimestamp = -1L;

    /**
     * 工作节点(10位长度)
     */
    private final long workerId = (1L << 10) - 1L;

    /**
     * 构建唯一id
     *
     * @param timestamp 当前时间戳
     * @return 唯一id
     */
    public synchronized long nextId(long timestamp) {
        // When the timestamp does not advance, the last one is reused and the sequence rises. When
        // 4095 wraps to 0, the next millisecond is borrowed: a call with T after sequence 4095 at
        // T gives timestamp T+1 and sequence 0.
        if (timestamp <= lastTimestamp) {
            // 同一毫秒内序列
            timestamp = lastTimestamp;
            sequence = (sequence + 1L) & sequenceMask;
            if (sequence == 0) {
                timestamp = lastTimestamp + 1L;
            }
        } else {
            // 重置序列
            sequence = 0L;
        }
        // After borrowing, lastTimestamp can run ahead of the supplied time, and later smaller
        // timestamps continue from it. The result is (timestamp−epoch)<<22 | 1023<<12 | sequence.
        // One millisecond past the epoch with sequence 0 gives 4194304 + 4190208 = 8384512.
        lastTimestamp = timestamp;
        // 移位并通过或运算拼到一起组成64位的ID
        return ((timestamp - epoch) << timestampShift) | (workerId << sequenceBits) | sequence;
    }
}
