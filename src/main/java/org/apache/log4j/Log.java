package org.apache.log4j;

/**
 * The app's log front. Each call goes through log4j's Logger named by the tag, so the lines reach
 * the appenders ConfigureLog4J sets up (logcat and the log file that the drawer's send-log
 * uploads).
 */
public class Log {

    public static void d(String tag, String msg) {
        Logger.getLogger(tag).debug(msg);
    }

    public static void e(String tag, String msg) {
        Logger.getLogger(tag).error(msg);
    }

    public static void i(String tag, String msg) {
        Logger.getLogger(tag).info(msg);
    }

    public static void MakeLog(String msg) {
        Logger.getRootLogger().info(msg);
    }
}
