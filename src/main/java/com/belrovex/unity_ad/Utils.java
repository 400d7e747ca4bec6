/*
 * Lets provider helpers probe whether an SDK class can be loaded before touching it; any Throwable
 * from loading is swallowed and yields null.
 */
package com.belrovex.unity_ad;

public class Utils {	
	
	//通过类名获取类对象，成功就ok，失败就not ok
	public static Class getClassByName(String className) {
		Class realClass = null;
		try {
		    Class tmpClass = Class.forName(className);
		    if (Object.class.isAssignableFrom(tmpClass)) {
		    	realClass = tmpClass;
		    }
		}
		catch(Throwable throwable) {
			
		}
		
		return realClass;
	}
	
	
}
