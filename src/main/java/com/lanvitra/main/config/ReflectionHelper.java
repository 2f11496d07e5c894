/*
 * Reflection helpers: create an object from a class name and gather a class's own fields.
 */
package com.lanvitra.main.config;

import java.lang.reflect.Field;
import java.util.List;

abstract class ReflectionHelper {

	Object instantiate (String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		Class<?> clazz = (Class.forName(className));
		return clazz.newInstance();
	}
	
	List<Field> collectFields(List<Field> currList, Class<?> clazz) 
	{	
		// Appends in place and skips superclass fields.
		for (Field field : clazz.getDeclaredFields()) {
			currList.add(field);
		}
		return currList;
	}
}
