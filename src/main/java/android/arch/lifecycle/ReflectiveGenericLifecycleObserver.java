package android.arch.lifecycle;

import android.arch.lifecycle.Lifecycle.Event;

import com.game.MadDemolition.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    static final Map<Class, CallbackInfo> CALLBACK_CACHE = new HashMap();
    private final CallbackInfo mCallbackInfo;
    private final Object mWrapped;

    static final class MethodReference {
        final int callType;
        final Method method;

        MethodReference(int callType, Method method) {
            this.callType = callType;
            this.method = method;
            method.setAccessible(true);
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            MethodReference methodReference = (MethodReference) obj;
            if (this.callType != methodReference.callType || !this.method.getName().equals(methodReference.method.getName())) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            return (this.callType * 31) + this.method.getName().hashCode();
        }
    }

    static final class CallbackInfo {
        final Map<MethodReference, Event> handlerToEvent;
        final Map<Event, List<MethodReference>> eventToHandlers = new HashMap();

        CallbackInfo(Map<MethodReference, Event> map) {
            this.handlerToEvent = map;
            for (Entry entry : this.handlerToEvent.entrySet()) {
                Event event = (Event) entry.getValue();
                List list = (List) this.eventToHandlers.get(event);
                if (list == null) {
                    list = new ArrayList();
                    this.eventToHandlers.put(event, list);
                }
                list.add(entry.getKey());
            }
        }
    }

    ReflectiveGenericLifecycleObserver(Object obj) {
        this.mWrapped = obj;
        this.mCallbackInfo = getInfo(this.mWrapped.getClass());
    }

    private static CallbackInfo getInfo(Class cls) {
        CallbackInfo callbackInfo = (CallbackInfo) CALLBACK_CACHE.get(cls);
        if (callbackInfo != null) {
            return callbackInfo;
        }
        return createInfo(cls);
    }

    private void invokeCallback(MethodReference methodReference, LifecycleOwner owner, Event event) {
        try {
            switch (methodReference.callType) {
                case 0:
                    methodReference.method.invoke(this.mWrapped, new Object[0]);
                    return;
                case 1:
                    methodReference.method.invoke(this.mWrapped, new Object[]{owner});
                    return;
                case 2:
                    methodReference.method.invoke(this.mWrapped, new Object[]{owner, event});
                    return;
                default:
                    return;
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(StringDecoder.decode(""), e.getCause());
        } catch (IllegalAccessException e2) {
            throw new RuntimeException(e2);
        }
    }

    private void invokeCallbacks(List<MethodReference> list, LifecycleOwner owner, Event event) {
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                invokeCallback((MethodReference) list.get(size), owner, event);
            }
        }
    }

    private static void verifyAndPutHandler(Map<MethodReference, Event> map, MethodReference methodReference, Event event, Class cls) {
        Event event2 = (Event) map.get(methodReference);
        if (event2 == null || event == event2) {
            if (event2 == null) {
                map.put(methodReference, event);
            }
            return;
        }
        Method method = methodReference.method;
        throw new IllegalArgumentException(StringDecoder.decode("") + method.getName() + StringDecoder.decode("") + cls.getName() + StringDecoder.decode("") + StringDecoder.decode("") + event2 + StringDecoder.decode("") + event);
    }

    private static CallbackInfo createInfo(Class cls) {
        Class superclass = cls.getSuperclass();
        Map hashMap = new HashMap();
        if (superclass != null) {
            CallbackInfo info = getInfo(superclass);
            if (info != null) {
                hashMap.putAll(info.handlerToEvent);
            }
        }
        Method[] declaredMethods = cls.getDeclaredMethods();
        Class[] interfaces = cls.getInterfaces();
        int length = interfaces.length;
        for (int i = 0; i < length; i++) {
            for (Entry entry : getInfo(interfaces[i]).handlerToEvent.entrySet()) {
                verifyAndPutHandler(hashMap, (MethodReference) entry.getKey(), (Event) entry.getValue(), cls);
            }
        }
        for (Method method : declaredMethods) {
            OnLifecycleEvent annotation = (OnLifecycleEvent) method.getAnnotation(OnLifecycleEvent.class);
            if (annotation != null) {
                int callType;
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length > 0) {
                    if (!parameterTypes[0].isAssignableFrom(LifecycleOwner.class)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    }
                    callType = 1;
                } else {
                    callType = 0;
                }
                Event value = annotation.value();
                if (parameterTypes.length > 1) {
                    if (!parameterTypes[1].isAssignableFrom(Event.class)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    } else if (value != Event.ON_ANY) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    } else {
                        callType = 2;
                    }
                }
                if (parameterTypes.length > 2) {
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
                verifyAndPutHandler(hashMap, new MethodReference(callType, method), value, cls);
            }
        }
        CallbackInfo callbackInfo = new CallbackInfo(hashMap);
        CALLBACK_CACHE.put(cls, callbackInfo);
        return callbackInfo;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Event event) {
        CallbackInfo callbackInfo = this.mCallbackInfo;
        invokeCallbacks((List) callbackInfo.eventToHandlers.get(event), owner, event);
        invokeCallbacks((List) callbackInfo.eventToHandlers.get(Event.ON_ANY), owner, event);
    }
}
