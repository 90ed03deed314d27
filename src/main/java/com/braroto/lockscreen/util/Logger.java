/*
 * Writes tagged Android log lines at five levels. Each level has its own static switch, and every
 * switch starts off. When a level is on, each message gets a prefix with the file, line and method
 * of the code that called the level method. That prefix is found by walking the stack, which ties
 * it to the call depth.
 */
package com.braroto.lockscreen.util;

import android.util.Log;

public class Logger {
	
	/**
	 * Every level starts off, so nothing is logged until the matching setter is called.
	 */
	private static boolean verboseEnabled = false;
	private static boolean debugEnabled = false;
	private static boolean infoEnabled = false;
	private static boolean warnEnabled = false;
	private static boolean errorEnabled = false;
	public Logger() {
	}
	
	public static void setVerboseEnabled(boolean verboseEnabled) {
		Logger.verboseEnabled = verboseEnabled;
	}
	
	public static void setDebugEnabled(boolean debugEnabled) {
		Logger.debugEnabled = debugEnabled;
	}
	
	public static void setInfoEnabled(boolean infoEnabled) {
		Logger.infoEnabled = infoEnabled;
	}
	
	public static void setWarnEnabled(boolean warnEnabled) {
		Logger.warnEnabled = warnEnabled;
	}
	
	public static void setErrorEnabled(boolean errorEnabled) {
		Logger.errorEnabled = errorEnabled;
	}
	
	private static CallerInfo getCallerInfo() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// Index 0 is getCallerInfo, 1 is the level method such as info, 2 is that method's caller.
		// A call from any other depth would report the wrong frame.
		StackTraceElement caller = stack[2];
		CallerInfo callerInfo = new CallerInfo();
		callerInfo.className = caller.getClassName();
		// Strips the package, e.g. "com.braroto.lockscreen.util.Foo" becomes "Foo"; formatCallerInfo
		// does not print it.
		callerInfo.className = callerInfo.className.substring(callerInfo.className.lastIndexOf('.') + 1);
		callerInfo.methodName = caller.getMethodName();
		callerInfo.fileName = caller.getFileName();
		callerInfo.lineNumber = caller.getLineNumber();
		return callerInfo;
	}

	/**
	 * Builds the prefix, e.g. "[Foo.java:42:bar()] "; a frame without file information prints null
	 * for the file name.
	 */
	private static String formatCallerInfo(final CallerInfo callerInfo) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[").append(callerInfo.fileName).append(":").append(callerInfo.lineNumber).append(":").
			append(callerInfo.methodName).append("()] ");
		return stringBuilder.toString();
	}
	
	public static void verbose(String tag, final String format, final Object...args) {
		// The format is applied only when the level is on, so a disabled call costs just the flag
		// check, and a bad format string throws only when enabled.
		if ( verboseEnabled )
			Log.v(tag, formatCallerInfo(getCallerInfo()) +  String.format(format, args));
	}
	
	public static void debug(String tag, final String format, final Object...args) {
		if ( debugEnabled )
			Log.d(tag, formatCallerInfo(getCallerInfo()) +  String.format(format, args));
	}
	
	public static void info(String tag, final String format, final Object...args) {
		if ( infoEnabled )
			Log.i(tag, formatCallerInfo(getCallerInfo()) +  String.format(format, args));
	}
	
	public static void warn(String tag, final String format, final Object...args) {
		if ( warnEnabled )
			Log.w(tag, formatCallerInfo(getCallerInfo()) +  String.format(format, args));
	}
	
	public static void error(String tag, final String format, final Object...args) {
		if ( errorEnabled )
			Log.e(tag, formatCallerInfo(getCallerInfo()) +  String.format(format, args));
	}
	
	
}
