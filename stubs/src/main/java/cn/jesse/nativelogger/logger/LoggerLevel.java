// Stand-in for NativeLogger (cn.jesse.nativelogger.logger.LoggerLevel): the lowest level that is logged.
package cn.jesse.nativelogger.logger;

public enum LoggerLevel {
    DEBUG, INFO, WARN, ERROR
}
