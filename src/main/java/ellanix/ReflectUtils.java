/*
 * Reflection helpers that find a field by name anywhere in a class hierarchy, read and write it
 * with failures turned into null or false, and load classes by name.
 */
package ellanix;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class ReflectUtils {
	public static Field findField(Class clazz, String fieldName)
			throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
			if (field != null) {
				// Non-public fields are made accessible so later get and set calls pass the access
				// check.
				if ((field.getModifiers() & Modifier.PUBLIC) == 0) {
					field.setAccessible(true);
				}
				return field;
			}
		} catch (Exception e) {
		}
		// Walk up the class hierarchy until the field is found
		Class superClass = clazz.getSuperclass();
		while (superClass != null) {
			try {
				field = superClass.getDeclaredField(fieldName);
				if (field != null) {
					if ((field.getModifiers() & Modifier.PUBLIC) == 0) {
						field.setAccessible(true);
					}
					break;
				}
			} catch (Exception e) {
			}
			superClass = superClass.getSuperclass();
		}
		// Reached when neither the class nor any superclass declares the name; each lookup's
		// exception was swallowed on the way.
		if (field == null) {
			throw new NoSuchFieldException();
		} else {
			return field;
		}
	}

	public static Field findFieldQuietly(Class clazz, String fieldName) {
		try {
			return findField(clazz, fieldName);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Null comes back for a null field, a failed read and a stored null alike; callers cannot tell
	 * these apart.
	 */
	public static Object getFieldValue(Field field, Object obj) {
		Object object = null;
		if (field != null) {
			try {
				object = field.get(obj);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * field must not be null; a failed access prints the stack trace and returns false.
	 */
	public static boolean setFieldValue(Field field, Object obj, Object newVal) {
		try {
			field.set(obj, newVal);
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static Class forName(String name) {
		if (!TextUtils.isEmpty(name)) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
