/*
 * Compares two object graphs by value through reflection and reads nested values by dotted path.
 * deepEquals handles nulls and uses equals for wrapper and String values. Anything else goes to
 * classFieldsEqual, which requires equal class names and compares List types element by element
 * through size and get. Other classes are walked field by field, each read through a getter found
 * by findGetter, or directly when there is none. fieldValuesEqual picks equals, list comparison or
 * a recursive deepEquals per field. getValueByPath applies getPropertyValue one dotted segment at
 * a time.
 */
package com.ixlavik.intelligenceportal.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基于反射的对象比较
 * 
 */
public final class ReflectiveObjectComparator {

	/** 空字符串数组 */
	public static String[] emptyArray = new String[0]; 

	/** The Constant simpleTypes. */
	private final static Set<Class<?>> simpleTypes;
	static {
		// Objects of these classes are compared with equals, and every other class is compared
		// field by field.
		simpleTypes = new HashSet<Class<?>>();
		simpleTypes.add(Boolean.class);
		simpleTypes.add(Character.class);
		simpleTypes.add(Byte.class);
		simpleTypes.add(Short.class);
		simpleTypes.add(Integer.class);
		simpleTypes.add(Long.class);
		simpleTypes.add(Float.class);
		simpleTypes.add(Double.class);
		simpleTypes.add(Void.class);
		simpleTypes.add(String.class);
	}

	/**
	 * 递归比较对象的属性值
	 * 
	 * @param src
	 *            the lhs
	 * @param dst
	 *            the rhs
	 * @return true, if successful
	 */
	public static boolean deepEquals(Object src, Object dst) {
		// 两者都为null时相等，只有一个为null时不相等
		boolean bret = true;
		if (src == null && dst == null) {
			bret = true;
		} else if (src == null || dst == null) {
			bret = false;
		} else if (!src.getClass().isPrimitive()
				&& !simpleTypes.contains(src.getClass())) {
			// getClass never returns a primitive class for an object, so in practice membership in
			// simpleTypes decides this branch.
			bret = classFieldsEqual(src.getClass(), src, dst.getClass(), dst);
		} else {
			bret = src.equals(dst);
		}
		if (!bret) {
			// Printed at every level the mismatch passes through, so a nested difference prints
			// once per enclosing object.
			System.out.println("--compareobj---src:" + src + "dst:" + dst);
		}
		return bret;
	}

	/**
	 * 列表比较
	 * 
	 * @param src
	 *            the src
	 * @param dst
	 *            the dst
	 * @return true, if successful
	 */
	@SuppressWarnings({ "unused", "rawtypes" })
	private static boolean listEquals(Object src, Object dst) {
		// size() and get(int) are looked up on the source's class and invoked on both lists. A
		// null src gives false, and any reflective failure, including a null dst, is caught and
		// gives false.
		boolean bret = false;

		try {
			if (src != null) {
				Class cls = src.getClass();
				Method mthSize = cls.getMethod("size");
				int nsize = (Integer) mthSize.invoke(src);

				int ndstsize = (Integer) mthSize.invoke(dst);
				if (nsize != ndstsize) {
					return false;
				}
				bret = true;
				for (int i = 0; i < nsize; i++) {
					// Each pair goes through deepEquals and the loop stops at the first mismatch,
					// so two empty lists compare equal.
					Method mth = cls.getMethod("get", int.class);
					Object srcvalue = null;
					Object dstvalue = null;

					srcvalue = mth.invoke(src, i);
					dstvalue = mth.invoke(dst, i);
					bret = deepEquals(srcvalue, dstvalue);
					if (!bret) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("----compareerror---src:" + src + "dst:" + dst);
			bret = false;
		}

		return bret;
	}

	/**
	 * 属性值比较.
	 * 
	 * @param slhsCls
	 *            the lhs cls
	 * @param srcobj
	 *            
	 * @param srhsCls
	 *            
	 * @param dstobj
	 *            
	 * @return true, if class fields equal
	 */
	private static boolean classFieldsEqual(Class<?> slhsCls, Object srcobj,
			Class<?> srhsCls, Object dstobj) {
		boolean bret = false;
		// 由于list对象需要比较size
		if (!slhsCls.getName().equals(srhsCls.getName())) {
			// Differing class names end the comparison at once, e.g. ArrayList against LinkedList
			// is unequal even with equal elements.
			bret = false;
		} else if (List.class.isAssignableFrom(slhsCls)
				&& List.class.isAssignableFrom(srhsCls)) { // 如果是集合类型
			bret = listEquals(srcobj, dstobj);
		} else {

			// Only fields declared by the class itself are compared; inherited fields are not
			// read.
			Field[] lhsFields = slhsCls.getDeclaredFields();
			Field[] rhsFields = srhsCls.getDeclaredFields();
			// An array class declares no fields, so for arrays the result is Arrays.deepEquals
			// alone. Other classes start at true, so one with no declared fields compares equal.
			bret = !slhsCls.isArray()
					|| Arrays.deepEquals(new Object[] { srcobj }, new Object[] { dstobj });

			for (int i = 0; i < lhsFields.length; i++) {
				Field lhsField = lhsFields[i];
				// Fields are paired by position, which relies on both classes having the same name
				// and so the same field list.
				Field rhsField = rhsFields[i];
				Object srcvalue = null;
				Object dstvalue = null;
				try {
					// A field with a public getter is read through it. Otherwise it is made
					// accessible and read directly, where Field.get ignores the target for static
					// fields.
					if (findGetter(slhsCls, lhsField.getName()) == null) {
						lhsField.setAccessible(true);
						rhsField.setAccessible(true);
						srcvalue = lhsField.get(srcobj);
						dstvalue = rhsField.get(dstobj);
					} else {
						srcvalue = getPropertyValue(lhsField.getName(), srcobj);
						dstvalue = getPropertyValue(rhsField.getName(), dstobj);
					}
					bret = fieldValuesEqual(lhsField, srcvalue, rhsField,
							dstvalue);
				} catch (Exception e) {
					e.printStackTrace();
					bret = false;
				}

				// 如果两个值不相等，则退出并返回false
				if (!bret) {
					// The first unequal field ends the walk with false.
					break;
				}
			}
		}
		return bret;
	}

	/**
	 * 是否是读取索引值。格式为xxx[index],如students[0]
	 * 
	 * @param fieldname
	 *            the fieldname
	 * @return true, if successful
	 */
	private static boolean isIndexedPath(String fieldname) {
		// 存在[...]时才认可
		if (fieldname.indexOf("[") == -1 || fieldname.indexOf("]") == -1
				|| fieldname.indexOf("[") >= fieldname.indexOf("]")) {
			// Requires a '[' before a ']', e.g. "items[3]" passes while "items]3[" and "items"
			// fail. The text between the brackets is not checked here.
			return false;
		}
		return true;
	}

	/**
	 * 将索引值转成int类型.
	 * 
	 * @param fieldname
	 *            the fieldname
	 * @return the int
	 */
	private static int parseIndex(String fieldname) {
		// 保存indext参数
		int index = -1;

		// Returns -1 without a bracket pair or when the contents are not an int, e.g. "items[x]"
		// prints a NumberFormatException and gives -1.
		if (isIndexedPath(fieldname)) {
			try {
				// 如果是list类型，则为list[index]格式
				index = Integer.valueOf(fieldname.substring(
						fieldname.indexOf("[") + 1, fieldname.indexOf("]")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return index;
	}

	/**
	 * 获取某个对象的属性值
	 * 
	 * @param name
	 *            属性名称
	 * @param srcobj
	 *            对象
	 * @return 属性值
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws IllegalArgumentException
	 *             the illegal argument exception
	 * @throws InvocationTargetException
	 *             the invocation target exception
	 * @throws NoSuchMethodException
	 *             the no such method exception
	 */
	@SuppressWarnings("rawtypes")
	private static Object getPropertyValue(String name, Object srcobj)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException {

		Object srcValue = null;

		// 列表获取属性值
		if (isIndexedPath(name)) {
			String sname = name;
			if (isIndexedPath(sname)) {
				// The part before the bracket picks the getter, e.g. "items[2]" calls getItems and
				// then get(2) on the list returned.
				sname = sname.substring(0, sname.indexOf("["));
			}

			// 获取List列表数据
			Method method = findGetter(srcobj.getClass(), sname);
			// With no getter, method is null and invoke throws NullPointerException, as does a
			// null list below; callers catch both.
			Object listobj = method.invoke(srcobj);

			int nindex = parseIndex(name);
			// 获取子类的属性值
			Class cls = listobj.getClass();
			Method mth = cls.getMethod("get", int.class);
			// An index of -1 from parseIndex reaches get, and the list throws.
			srcValue = mth.invoke(listobj, nindex);
		} else {
			// 查找getxxx方法
			Method method = findGetter(srcobj.getClass(), name);
			srcValue = method.invoke(srcobj);
		}

		return srcValue;
	}

	/**
	 * 查找方法.
	 * 
	 * @param cls
	 *            the cls
	 * @param name
	 *            the name
	 * @return the method
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Method findGetter(Class cls, String name) {
		// Builds a bean-style getter name and returns null, rather than throwing, when no public
		// method of that name exists.
		Method mth = null;

		StringBuffer sbmth = new StringBuffer();
		// 获取字段相关信息
		Field[] fields = cls.getDeclaredFields();
		// 是否是Boolean类型
		boolean isBoolean = false;
		for (Field field : fields) {
			if (field.getName().equals(name)) {
				// This holds only for the primitive boolean type, so a Boolean wrapper field still
				// gets the get prefix.
				if (field.getType().isAssignableFrom(boolean.class)) {
					isBoolean = true;
				}
				break;
			}
		}

		String sprefix = "get";
		if (isBoolean) {
			sprefix = "is";
		}
		// 是否首字符需要大写
		boolean isCharReverse = true;

		sbmth.append(sprefix);

		// An empty name makes substring throw StringIndexOutOfBoundsException, which
		// getValueByPath catches as a null step.
		String sfirst = name.substring(0, 1);
		if (name.length() > 1) {
			String ssencond = name.substring(1, 2);
			// 首字符小写，第二个字符为大写，则不用大写,否则反之
			if (Character.isLowerCase(sfirst.charAt(0))
					&& Character.isUpperCase(ssencond.charAt(0))) {
				// A lower-case first letter followed by an upper-case second keeps its case, e.g.
				// "xIndex" gives getxIndex while "name" gives getName.
				isCharReverse = false;
			}
		}

		if (isCharReverse) {
			sbmth.append(sfirst.toUpperCase());
		} else {
			sbmth.append(sfirst);
		}

		sbmth.append(name.substring(1));

		try {
			// getMethod finds only public methods, inherited ones included, and this call asks for
			// one with no parameters.
			mth = cls.getMethod(sbmth.toString());
		} catch (Exception e) {
			mth = null;
		}
		return mth;
	}

	/**
	 * 属性比较
	 * 
	 * @param lhsField
	 *            the lhs field
	 * @param srcvalue
	 *            the srcvalue
	 * @param rhsField
	 *            the rhs field
	 * @param dstvalue
	 *            the dstvalue
	 * @return true, if field values equal
	 */
	private static boolean fieldValuesEqual(Field lhsField, Object srcvalue,
			Field rhsField, Object dstvalue) {
		boolean bret = true;
		try {
			// Values are compared only when field names and declared types match. Two nulls are
			// equal and a single null is not.
			if (lhsField.getName().equals(rhsField.getName())
					&& lhsField.getType().equals(rhsField.getType())) {
				if (srcvalue == null && dstvalue == null) {
					bret = true;
				} else if (srcvalue != null && dstvalue != null) {
					// Primitive values arrive boxed from Field.get or the getter, so equals
					// compares the wrappers, e.g. two int 3 fields become equal Integer values.
					if (lhsField.getType().isPrimitive()
							|| lhsField.getType().isAssignableFrom(String.class)) {
						if (srcvalue != null && srcvalue.equals(dstvalue)) {
							bret = true;
						} else {
							bret = false;
						}
					} else if (List.class.isAssignableFrom(lhsField.getType())) { // 如果是集合类型
						// List-typed fields are compared element by element.
						bret = listEquals(srcvalue, dstvalue);
					} else {
						// Any other reference type recurses through deepEquals.
						bret = deepEquals(srcvalue, dstvalue);
					}
				} else {
					bret = false;
				}
			} else {
				bret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bret = false;
		}

		return bret;
	}

	/**
	 * 根据路径获取实际值
	 * 
	 * @param srcobj
	 *            the srcobj
	 * @param path
	 *            用.分隔的属性
	 * @return the value by path
	 */
	public static Object getValueByPath(Object srcobj, String path) {
		// Each segment is resolved against the previous result, e.g. "owner.items[0].name" calls
		// getOwner, then getItems and get(0), then getName. A failed step sets null, and later
		// steps then fail on null too, so the result is null.
		Object srcvalue = srcobj;

		// The regex escapes the dot so split cuts on literal dots.
		String[] pathArray = path.split("\\.");
		for (int i = 0; i < pathArray.length; i++) {
			try {
				srcvalue = getPropertyValue(pathArray[i], srcvalue);
			} catch (Exception e) {
				srcvalue = null;
				e.printStackTrace();
			}
		}

		return srcvalue;
	}
}
