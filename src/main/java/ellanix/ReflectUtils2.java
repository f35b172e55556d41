/*
 * Reflection helpers that copy field values between objects and look up methods, fields and
 * classes. Lookups first try the public member, which may be inherited. Failing that, they walk
 * the declared members of the class and each superclass, and make the result accessible.
 * findMethodSafe and loadClassQuietly turn a failed lookup into a null return.
 */
package ellanix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils2 {
	
	/**
	 * @param clazz
	 *            目标类
	 * @param object
	 *            源对象
	 * @param newObj
	 *            新生成的
	 * @return boolean
	 */
	public static boolean copyFields(Class clazz, Object object, Object newObj) {
		if (object == null || newObj == null)
			return false;
		// Copies each declared field of clazz and its superclasses, stopping before Object. A
		// field that cannot be read or set is skipped silently, and true is still returned.
		while (clazz != null) {
			for (Field field : clazz.getDeclaredFields()) {
				try {
					field.setAccessible(true);
					field.set(newObj, field.get(object));
				} catch (Exception e) {
				}
			}
			clazz = clazz.getSuperclass();
			if (clazz.equals(Object.class)) {
				break;
			}
		}
		return true;
	}

	/**
	 * 通过反射查找Method
	 * 
	 * @param clazz
	 *            类
	 * @param methodName
	 *            函数名
	 * @param typeStrArray
	 *            参数类型array
	 * @return
	 * @throws NoSuchMethodException
	 */
	public static Method findMethod(Class clazz, String methodName,
			Class... typeStrArray) throws NoSuchMethodException {
		Method method = null;
		try {
			Method m = clazz.getMethod(methodName, typeStrArray);
			if (m != null) {
				method = m;
				method.setAccessible(true);
				return method;
			}
		} catch (Exception e) {
		}

		// Reached when no public method matches, so non-public methods are found here. Walking up,
		// getSuperclass eventually returns null, which ends the loop with method still null.
		while (clazz != null) {
			try {
				method = clazz.getDeclaredMethod(methodName, typeStrArray);
				method.setAccessible(true);
				break;
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}

		if (method == null) {
			throw new NoSuchMethodException();
		}
		return method;
	}

	/**
	 * 通过反射查找Method
	 * 
	 * @param clazz
	 *            类
	 * @param methodName
	 *            函数名
	 * @param typeStrArray
	 *            参数类型array
	 * @return
	 */
	public static Method findMethodSafe(Class clazz, String methodName,
			Class... typeStrArray) {
		Method method = null;
		try {
			method = findMethod(clazz, methodName, typeStrArray);
		} catch (NoSuchMethodException e) {
		}
		return method;
	}

	public static Field findField(Class clazz, String fieldName)
			throws NoSuchFieldException {
		Field field = null;
		try {
			Field f = clazz.getField(fieldName);
			if (f != null) {
				field = f;
				field.setAccessible(true);
				return field;
			}
		} catch (Exception e) {
		}
		// Same fallback walk as findMethod, so a private field declared in a superclass is found
		// too.
		while (clazz != null) {
			try {
				field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				break;
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			}
		}
		if (field == null) {
			throw new NoSuchFieldException();
		}
		return field;
	}

	/**
	 * Returns null instead of throwing when the loader cannot find the class.
	 */
	public static Class loadClassQuietly(ClassLoader loader, String className) {
		Class clazz = null;
		try {
			clazz = loader.loadClass(className);
		} catch (ClassNotFoundException e) {
		}
		return clazz;
	}
}
