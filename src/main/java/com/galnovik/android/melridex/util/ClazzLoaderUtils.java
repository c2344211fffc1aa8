/*
 * Reflection helpers that turn each lookup or call failure into a debug log entry and a null
 * result, so callers test for null instead of catching exceptions. Lookups chain as loadClass,
 * then getMethod, then invoke, or getField, then getFieldValue or setFieldValue; the string-based
 * invoke runs the whole chain for a static method. Only public members are found, since the
 * lookups use Class.getMethod and Class.getField. A null result cannot be told apart from a method
 * that really returned null or a field that holds null.
 */
package com.galnovik.android.melridex.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClazzLoaderUtils
{
	/**
	 * Class.forName uses the caller's class loader and runs static initialisers; only
	 * ClassNotFoundException is turned into a null result.
	 */
	public static Class loadClass(String clazzName){		
		Class clazz = null;
		try {
			clazz = Class.forName(clazzName);
		} catch (ClassNotFoundException exception) {
			// When the exception carries no message, fixed text is logged in its place.
			Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage());
		}
		return clazz;
	}
	
	public static Method getMethod(Class clazz,String name){
		Method method = null;
		if (null != clazz) {
			try {
				// Finds only a public method with no parameters, declared on the class or
				// inherited.
				method = clazz.getMethod(name);
			} catch (NoSuchMethodException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
		return method;
	}
	
	public static Method getMethod(Class clazz,String name,@SuppressWarnings("rawtypes") Class[] parameterTypes){
		Method method = null;
		if (null != clazz) {
			try {
				// The parameter types must match the declared ones exactly; an int parameter needs
				// int.class, not Integer.class.
				method = clazz.getMethod(name, parameterTypes);
			} catch (NoSuchMethodException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
		return method;
	}
	
	public static Object invoke(Method method,Object instanceObject,Object... args)
	{
		Object retObject = null;
		// A null method yields null without any call.
		if (null != method) {
			try {
				// Passing a null instance works only for static methods; for an instance method
				// Method.invoke throws NullPointerException, which is not caught here.
				retObject = method.invoke(instanceObject, args);
			} catch (IllegalArgumentException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (IllegalAccessException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (InvocationTargetException exception) {
				// The exception thrown inside the called method is the cause of
				// InvocationTargetException and is logged as the throwable.
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
		return retObject;
	}
	
	public static Object invoke(Method method){
		Object retObject = null;
		if (null != method) {
			try {
				// Calls a static method that takes no arguments.
				retObject = method.invoke(null);
			} catch (IllegalArgumentException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (IllegalAccessException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (InvocationTargetException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
		return retObject;
	}
	
	public static void setFieldValue(Object instanceObject,Field field,Object fieldValue){
		if (null != field) {
			try {
				// Type mismatches and inaccessible or final fields end in a log entry only, so the
				// caller is not told the value was not set.
				field.set(instanceObject, fieldValue);
			} catch (IllegalArgumentException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (IllegalAccessException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
	}
	
	public static Object getFieldValue(Object instanceObject,Field field){
		Object value = null;
		if (null != field) {
			try {
				value = field.get(instanceObject);
			} catch (IllegalArgumentException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			} catch (IllegalAccessException exception) {
				Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
			}
		}
		return value;
	}
	
	public static Field getField(Class clazz,String name){
		Field field = null;
		
		try {
			// A null class throws NullPointerException here, unlike getMethod, which checks for
			// null first.
			field = clazz.getField(name);
		} catch (NoSuchFieldException exception) {
			Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
		}
		
		return field;
	}
	
	public static void setFieldValue(Class clazz,Object instanceObject, String name,Object fieldValue){
		Field field = getField(clazz, name);
		// A failed lookup passes a null field, which setFieldValue ignores.
		setFieldValue(instanceObject, field, fieldValue);
	}
	
	public static Object getFieldValue(Class clazz,Object instanceObject, String name){
		Field field = getField(clazz, name);
		return getFieldValue(instanceObject, field);
	}
	
	public static Object invoke(String clazzName,String methodName,Object[] args,@SuppressWarnings("rawtypes") Class[] parameterTypes){
		Object retValue = null;
		Class clazz = loadClass(clazzName);
		if (null != clazz) {
			Method method = getMethod(clazz, methodName, parameterTypes);
			if (null != method) {
				try {
					// The null target means only static methods can be called this way.
					retValue = method.invoke(null, args);
				} catch (IllegalArgumentException exception) {
					Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
				} catch (IllegalAccessException exception) {
					Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
				} catch (InvocationTargetException exception) {
					Log.d(ClazzLoaderUtils.class.getName(),null == exception.getMessage()?"none error message":exception.getMessage(),exception.getCause());
				}
			}
		}
		return retValue;
	}
}
