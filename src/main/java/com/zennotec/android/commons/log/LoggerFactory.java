/*
 * Builds the application's logger from assets/log4a.properties. createLogger loads the file and
 * sorts its keys into enabled appenders (name to class), per-appender settings, per-tag levels and
 * the root line. It then has createAppenderLogger build each enabled appender named in the root
 * line, which instantiate does by reflection followed by init. One built logger is returned as is
 * and several are wrapped in a CompositeLogger; an empty file or no successfully built appender
 * yields an AndroidLogger.
 */
package com.zennotec.android.commons.log;

import android.content.Context;

import com.zennotec.android.commons.log.impl.AndroidLogger;

import org.apache.commons.lang.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 日志组件工厂类<br>
 * 读取assets/log4a.properties配置文件，如果配置了有效的日志类，则使用配置的日志组件，<br>
 * 否则使用默认日志组件（{@link com.zennotec.android.commons.log.impl.AndroidLogger
 * com.zennotec.android.commons.log.impl.AndroidLogger}）.
 */
public class LoggerFactory {
	/**
	 * 创建新日志，根据日志配置文件（位于assets/log4a.properties）创建，文件不存在或有误则使用默认日志组件
	 * {@link com.zennotec.android.commons.log.impl.AndroidLogger AndroidLogger}
	 * 
	 * @param context
	 *            通常是应用的入口Activity或Application
	 * @return 如果创建成功则返回实例，否则返回默认日志
	 */
	public static final Logger createLogger(Context context) {
		Logger log = null;
		Properties props = loadProperties(context);
		// An absent or unreadable asset also lands here, because loadProperties returns the
		// Properties it has even on IOException.
		if (props.isEmpty()) {
			InternalLog.info("没有相应的日志配置,采用默认配置");
			// 没有配置日志属性时的Android日志
			log = new AndroidLogger(true);
		} else {
			Set<Map.Entry<Object, Object>> propEntries = props.entrySet();
			// 用于存放每个appender自己的<运行时>配置,格式为Map<appender名字,Map<属性名,属性值>>
			// 存放格式如下:"log4a.appender.file.fileName=D:/log4a/log4a.log"
			Map<String, Map<String, String>> appenders = new HashMap<String, Map<String, String>>();
			Map<String, String> loggerProps = new HashMap<String, String>(10);
			// 存储配置文件中定义的<启用>appender名称，作为参数传递给createAppenderLogger()方法
			Map<String, String> enabledAppenders = new HashMap<String, String>(
					5);

			String levelAndLoggers = null;
			// 循环所有配置
			for (Map.Entry<Object, Object> entry : propEntries) {
				String key = entry.getKey().toString();
				Object oValue = entry.getValue();
				// Example: 'log4a.appender.file=com.x.FileLogger' has no dot after the prefix and
				// enables 'file' with that class, while 'log4a.appender.file.level=debug' stores
				// level=debug under 'file'.
				if (key.startsWith("log4a.appender")) {
					// 取.log4a.appender.后面的部分
					String keyWithoutAppenderPrefix = key
							.substring("log4a.appender".length() + 1);
					// 如果后面的部分没有'.',则说明是启用的appender，入enabledAppenders
					if (!(keyWithoutAppenderPrefix.indexOf('.') >= 0)) {
						// A blank class name leaves the appender disabled.
						if (oValue != null && StringUtils.isNotBlank(oValue.toString())) {
							enabledAppenders.put(keyWithoutAppenderPrefix,
									oValue.toString());
						}
						// 否则，为appender的配置项，取最后一段作为配置名，入Appenders
					} else {
						// The limit of 2 splits only at the first dot, so 'file.a.b' stores the
						// setting 'a.b' for appender 'file'.
						String[] configs = keyWithoutAppenderPrefix
								.split("\\.", 2);
						Map<String, String> appendersElement = appenders
								.get(configs[0]);
						if (appendersElement == null) {
							appendersElement = new HashMap<String, String>(5);
							appenders.put(configs[0], appendersElement);
						}
						appendersElement.put(configs[1], oValue.toString());
					}
					// 保存root记录的日志等级设置，并备用
				} else if ("log4a.rootLogger".equals(key)) {
					levelAndLoggers = oValue.toString();
					// 自定义日志输出等级
				} else if (key.startsWith("log4a.logger")) {
					// 'log4a.logger.Net=warn' stores Net to warn; this map becomes each logger's
					// per-tag level table used by ConfigurableLogger.isLoggable.
					loggerProps.put(
							key.substring("log4a.logger".length() + 1),
							oValue.toString());
				}
			}
			// 根据root的日志等级配置，组织成RootConfig，内部实现由日志名称与日志等级的封装
			RootConfig rootConfig = new RootConfig(levelAndLoggers);
			if (enabledAppenders == null || enabledAppenders.isEmpty()) {
				InternalLog.info("没有相应的日志配置,采用默认配置");
				log = new AndroidLogger(true);
				// 如果只有一个Appender
			} else if (enabledAppenders.size() == 1) {
				Map.Entry<String, String> appender = enabledAppenders
						.entrySet().iterator().next();
				log = createAppenderLogger(appenders, appender, loggerProps,
						rootConfig);
				// 处理多个appender，每个appender对应初使化出一个log，组合成CompositeLogger
			} else {
				CompositeLogger cLogger = null;
				// enabledAppenders is a HashMap, so children are added in hash order, not in file
				// order.
				for (Map.Entry<String, String> appender : enabledAppenders
						.entrySet()) {
					log = createAppenderLogger(appenders, appender,
							loggerProps, rootConfig);
					if (log != null) {
						if (cLogger == null) {
							cLogger = new CompositeLogger();
						}
						cLogger.add(log);
					}
				}
				// If every appender failed, log still holds the last null result and falls through
				// to the default below.
				if (cLogger != null && (!cLogger.isEmpty())) {
					log = cLogger;
				}
			}
			if (log == null) {
				log = new AndroidLogger(true);
			}
		}
		return log;
	}

	/**
	 * 根据配置文件（同assets/log4a.properties），
	 * 初使化{@code enabledAppenders}中的entry.key为logger名称的AppenderLogger实例，
	 * logger类型由entry.value指定，配置由{@code allAppenders}指定<br>
	 * 如果类名无效或初使化配置错误，则日志创建失败
	 * 
	 * @param appenders
	 *            所有的appender配置信息，由LoggerFactory读取assets/log4a.properties而来，格式为Map<appender名字,
	 *            Map<属性名,属性值>>
	 * @param enabledAppender
	 *            启用的appender名称与相应的类型信息，见assets/log4a.properties文件配置格式
	 * @param loggerConfig
	 *            日志配置信息，由LoggerFactory读取assets/log4a.properties而来，便于AppenderLogger判断是否可以输出日志
	 * @param rootConfig
	 *            用于对每个appender指定默认输出等级，如未有配置
	 * @return 如果成功则返回相应类型的Logger的实例，配置由{@code appenders}指定；否则返回null
	 */
	private static Logger createAppenderLogger(
			Map<String, Map<String, String>> appenders,
			Map.Entry<String, String> enabledAppender,
			Map<String, String> loggerConfig, RootConfig rootConfig) {
		Logger log = null;
		String entryKey = enabledAppender.getKey();
		// Appenders that are enabled but not listed in the root line are skipped and yield null.
		if (rootConfig.hasLoggerName(entryKey)) {
			Map<String, String> appenderConfig = appenders.get(entryKey);
			// appender没有任何配置项时，仍使用root的默认日志等级
			if (appenderConfig == null) {
				appenderConfig = new HashMap<String, String>(5);
			}
			String className = enabledAppender.getValue();
			String level = appenderConfig.get("level");
			// With no per-appender level, the root level is filled in lowercase, e.g. root INFO
			// gives 'info', which getLogLevel accepts because it upper-cases names. When the
			// appender had settings, this writes into its entry in the shared appenders map.
			if (StringUtils.isBlank(level)) {
				appenderConfig.put("level", rootConfig.getLevel()
						.toString().toLowerCase());
			}
			// 创建实例，详见instantiate()方法
			log = instantiate(className, appenderConfig, loggerConfig);
		}
		return log;
	}

	/**
	 * 初使化日志组件<br>
	 * 创建类<br>
	 * 调用类的{@link com.zennotec.android.commons.log.Logger#init(java.util.Map, java.util.Map)
	 * init(Map<String,String> configInEl)}方法初使化<br>
	 * 如果创建类失败，则返回{@code null}
	 * 
	 * @param className
	 *            日志组件类，需要继承{@linkplain com.zennotec.android.commons.log.Logger
	 *            Logger}接口
	 * @param configInEl
	 *            日志组件配置内容，见{@linkplain com.zennotec.android.commons.log.Logger#init(java.util.Map, java.util.Map)
	 *            init(Map<String,String> configInEl)}
	 * @param props
	 *            log4a.properties 的所有配置内容
	 * @return 成功返回 {@code Logger}实例，创建失败返回{@code null}
	 */
	private static Logger instantiate(String className,
			Map<String, String> configInEl, Map<String, String> props) {
		Logger log = null;
		try {
			// newInstance needs a public no-argument constructor. Only the three reflective
			// exceptions below are caught, so a cast failure for a class that does not implement
			// Logger, or an exception from init, propagates to the caller.
			Class<?> logClass = Class.forName(className);
			log = (com.zennotec.android.commons.log.Logger) logClass
					.newInstance();
			log.init(configInEl, props);
		} catch (InstantiationException e) {
			InternalLog.error("初使化类【" + className + "】失败", e);
		} catch (IllegalAccessException e) {
			InternalLog.error("初使化类【" + className + "】失败", e);
		} catch (ClassNotFoundException e) {
			InternalLog.error("初使化类【" + className + "】失败", e);
		}
		return log;
	}

	/**
	 * 读取配置文件assets/log4a.properties
	 */
	private static Properties loadProperties(Context context) {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open("log4a.properties");
			props.load(in);
		} catch (IOException e) {
			// Leaves props holding whatever was loaded so far, and createLogger treats an empty
			// result as a request for the default logger.
			InternalLog.warn("读取日志配置文件【/assets/log4a.propterties】出现IO错误", e);
		} finally {
			if (in != null) {
				try {
					// Close failures are ignored so they cannot replace the load result.
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return props;
	}

	/**
	 * 包装的复合日志，简单遍历调用每一个AppenderLogger处理日志<br>
	 * 只提供了添加AppenderLog、判断是否为空的功能
	 */
	private static class CompositeLogger extends LoggerBase {
		/**
		 * add drops nulls, so this holds only built loggers. Every per-level method checks each
		 * child's isLoggable first, so a message reaches only the children whose own level or tag
		 * settings accept it.
		 */
		List<Logger> loggers = new ArrayList<Logger>();

		CompositeLogger() {

		}

		boolean isEmpty() {
			return (loggers == null) || loggers.isEmpty();
		}

		void add(Logger logger) {
			if (logger != null) {
				loggers.add(logger);
			}
		}

		@Override
		public void verbose(String tag, String info) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.VERBOSE)) {
					l.verbose(tag, info);
				}
			}
		}

		@Override
		public void debug(String tag, String info) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.DEBUG)) {
					l.debug(tag, info);
				}
			}
		}

		@Override
		public void info(String tag, String info) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.INFO)) {
					l.info(tag, info);
				}
			}
		}

		@Override
		public void warn(String tag, String info) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.WARN)) {
					l.warn(tag, info);
				}
			}
		}

		@Override
		public void error(String tag, String info) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.ERROR)) {
					l.error(tag, info);
				}
			}
		}

		@Override
		public void error(String tag, String info, Throwable exception) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.ERROR)) {
					l.error(tag, info, exception);
				}
			}
		}

		/**
		 * Empty because each child was already initialised by instantiate.
		 */
		@Override
		public void init(Map<String, String> configInEl, Map<String, String> props) {
		}

		@Override
		public boolean isLoggable(String tag, LogLevel level) {
			// Becomes true as soon as any child accepts, so LogFacade's outer check passes when at
			// least one child would log; with no children it stays false.
			boolean loggable = false;
			for (Logger l : loggers) {
				loggable = l.isLoggable(tag, level);
				if (loggable) {
					break;
				}
			}
			return loggable;
		}

		@Override
		public void trace(String tag, String info, Map<String, Object> extraInfo) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.TRACE)) {
					l.trace(tag, info, extraInfo);
				}
			}
		}

		/**
		 * wtf is gated on ASSERT, the same level LogFacade.wtf checks.
		 */
		@Override
		public void wtf(String tag, String info, Throwable exception) {
			for (Logger l : loggers) {
				if (l.isLoggable(tag, LogLevel.ASSERT)) {
					l.wtf(tag, info, exception);
				}
			}
		}
	}

	/**
	 * 封装对root配置的处理，由相关实例初使化
	 */
	private static class RootConfig {
		LogLevel level;

		List<String> loggerNames;

		/**
		 * Example: 'INFO,file,db' gives INFO and the names [file, db]; 'file,db' gives INFO and
		 * the same names. Entries are not trimmed, so 'INFO, file' stores ' file', which
		 * hasLoggerName('file') does not match. A null or blank line leaves the level null and no
		 * names, so no appender is built.
		 */
		RootConfig(String configInEl) {
			boolean valid = false;
			if (StringUtils.isNotBlank(configInEl)) {
				// 根据","拆分，如root = INFO,LOGGER1,LOGGER2
				// 第一位为日志输出等级；如果第一位不是有效等级，则全部作为logger名称
				String[] configs = configInEl.split(",");
				if (configs.length > 0) {
					this.level = LogLevel.getLogLevel(configs[0]);
					if (this.level == null) {
						this.level = LogLevel.INFO;
					} else {
						valid = true;
					}
					int start = valid ? 1 : 0;
					for (int i = start, l = configs.length; i < l; i++) {
						addLoggerName(configs[i]);
					}
				}
			}
		}

		/**
		 * 获取root配置中定义的默认日志等级
		 * 
		 * @return root配置中的定义的默认日志等级
		 */
		public LogLevel getLevel() {
			return level;
		}

		/**
		 * 判断日志配置中是否有指定logger名字
		 * 
		 * @param loggerName
		 * @return true：有；false：没有
		 */
		public boolean hasLoggerName(String loggerName) {
			return loggerNames != null && loggerNames.contains(loggerName);
		}

		/**
		 * 添加日志logger名称，由实例初使化
		 * 
		 * @param loggerName
		 */
		public void addLoggerName(String loggerName) {
			if (loggerNames == null) {
				loggerNames = new ArrayList<String>();
			}
			if (StringUtils.isNotBlank(loggerName)) {
				loggerNames.add(loggerName);
			}
		}
	}
}
