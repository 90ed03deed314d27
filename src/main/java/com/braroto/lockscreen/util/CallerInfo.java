/*
 * Plain holder for one stack frame's method, class, file and line, filled by Logger.getCallerInfo.
 */
package com.braroto.lockscreen.util;

public class CallerInfo {
	
	public String methodName;
	public String className;
	public String fileName;
	public int lineNumber;
}
