/* Stand-in for the JavaObject library: creates objects and calls methods by name and argument types. */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** Holds the class itself, so that RunMethod calls its static methods. */
	public void InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
	}

	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		setObject(((Constructor<?>) find(Class.forName(className).getConstructors(), args)).newInstance(args));
	}

	public Object RunMethod(String method, Object[] args) throws Exception {
		Object o = getObject();
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		for (Method m : c.getMethods())
			if (m.getName().equals(method) && find(new Executable[] { m }, args) != null)
				return m.invoke(o, args);
		throw new NoSuchMethodException(c.getName() + "." + method);
	}

	private static Executable find(Executable[] candidates, Object[] args) {
		int n = args == null ? 0 : args.length;
		for (Executable e : candidates) {
			Class<?>[] types = e.getParameterTypes();
			boolean fits = types.length == n;
			for (int i = 0; fits && i < n; i++)
				fits = args[i] == null || types[i].isInstance(args[i]);
			if (fits)
				return e;
		}
		return null;
	}
}
