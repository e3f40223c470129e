/*
 * Three trace log kinds, each carrying the lowercase string that getTypeName returns, which
 * differs from the uppercase name().
 */
package com.zennotec.android.commons.log;

/**
 * 跟踪日志（{@link LogLevel#TRACE TRACE}）的类型，放在附加信息的"logType"中
 */
public enum TraceLogType {
	/** 用户行为 */
	ACTION("action"),
	/** 应用启动 */
	BOOT("boot"),
	/** Activity运行时长 */
	DURATION("duration");

	private final String typeName;

	TraceLogType(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}
}
