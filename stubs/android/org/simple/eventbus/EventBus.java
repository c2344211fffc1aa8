/* Stand-in for AndroidEventBus's EventBus (no served jar): register/unregister subscribers and post
   an event with a tag to each registered method marked @Subscriber with that tag whose parameter
   accepts the event, on the posting thread. */
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus();
	private final List<Object> subscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event, String tag) {
		List<Object> targets;
		synchronized (this) {
			targets = new ArrayList<Object>(subscribers);
		}
		for (Object target : targets) {
			for (Method method : target.getClass().getDeclaredMethods()) {
				Subscriber subscriber = method.getAnnotation(Subscriber.class);
				if (subscriber != null && subscriber.tag().equals(tag) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.setAccessible(true);
						method.invoke(target, event);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}
}
