/* The stand-in servers stand outside the device, one of each per JVM. Robolectric loads the test classes,
   these servers among them, once more in each sandbox it makes (one per SDK, graphics or looper mode),
   while the system properties that point the app at a server are the JVM's: a server started in one
   sandbox answers the app of every later one, and a test that sets or reads a server through another
   sandbox's copy of its class would reach a server nobody talks to. So a server's static calls, made in a
   sandbox, are handed on to the copy of its class that the JVM's own class loader holds. */
package servers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Jvm {
    private Jvm() {
    }

    /** Whether this copy of the class is a sandbox's, not the JVM's own. */
    public static boolean sandboxed(Class<?> server) {
        return own(server) != server;
    }

    /** Runs the named static method of the JVM's own copy of the class and gives its result. */
    public static Object call(Class<?> server, String name, Object... args) {
        for (Method method : own(server).getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    if (e.getCause() instanceof Error) {
                        throw (Error) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(server.getName() + " has no method " + name);
    }

    private static Class<?> own(Class<?> server) {
        try {
            return Class.forName(server.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return server;
        }
    }
}
