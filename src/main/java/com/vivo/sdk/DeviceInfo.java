/*
 * Looks up a device identifier and a device model string, mostly through reflection on classes and
 * methods whose names come from StringDecoder. The static block runs once at class load and sets
 * isPrimaryMatch, isSecondaryMatch and supportFlag from a system property. getImei then tries a
 * fixed chain of sources, caching the first non-empty result in cachedId and falling back to
 * unknownValue. getPropOrDefault is the shared property reader used by the class initializer and
 * the model lookup. All state is static and shared by every caller.
 */
package com.vivo.sdk;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.game.MadDemolition.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 设备信息类
 * 用于获取当前设备的标识、型号等数据
 */
public class DeviceInfo {
    /**
     * Evaluated first, before the fields below it, but it passes decoded values straight in, so it
     * does not depend on them. It is true when the property read (or its default) contains the
     * third decoded string.
     */
    private static final boolean isSupported = getPropOrDefault(StringDecoder.decode(""), StringDecoder.decode("")).contains(StringDecoder.decode(""));
    private static String systemProp = null;
    private static String propKey = StringDecoder.decode("");
    private static String rawProp = StringDecoder.decode("");
    private static String secondaryProp = StringDecoder.decode("");
    private static boolean isSecondaryMatch = false;
    private static boolean isPrimaryMatch = false;
    private static boolean supportFlag = false;
    private static String unknownValue = StringDecoder.decode("");
    /**
     * Counts the attempts made while unknownValue is cached; shared by all callers.
     */
    private static int retryCount = 0;
    private static int maxRetries = 10;
    private static String cachedId = "";
    private static String cachedStr = "";
    private static final byte[] emptyBytes = new byte[0];

    static {
        // do/while(false) runs the body once and lets each break end the checks early, skipping
        // every branch after the one that applied.
        do {
            // propKey, rawProp and secondaryProp are already set here, because static initializers
            // run in text order. Moving this block above their declarations would make these reads
            // see null.
            systemProp = getPropOrDefault(propKey, "");
            isPrimaryMatch = rawProp.equals(systemProp);
            isSecondaryMatch = secondaryProp.equals(systemProp);
            // From API 21 the flag comes from readSupportFlag alone, and the two match branches
            // below are never reached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportFlag = readSupportFlag();
                break;
            }

            // Reads a boolean field from a new instance of the reflected class. Any failure leaves
            // supportFlag false and ends the checks.
            if (isSecondaryMatch) {
                try {
                    Class<?> clz = Class.forName(StringDecoder.decode(""));
                    Field f = clz.getDeclaredField(StringDecoder.decode(""));
                    f.setAccessible(true);
                    Object obj = clz.newInstance();
                    supportFlag = f.getBoolean(obj);
                    f = clz.getDeclaredField(StringDecoder.decode(""));
                    f.setAccessible(true);
                } catch (Exception e) {
                    break;
                }
                break;
            }

            // Neither value matched, so supportFlag keeps its false default.
            if (!isPrimaryMatch) {
                break;
            }

            // The same call sequence as readSupportFlag: a static no-arg method gives an instance,
            // and a no-arg method on it gives the flag. Any exception leaves false.
            supportFlag = false;

            try {
                Class<?> clz = Class.forName(StringDecoder.decode(""));
                Method m = clz.getMethod(StringDecoder.decode(""));
                if (m != null) {
                    // A null receiver only works for a static method.
                    Object obj = m.invoke((Object[]) null);
                    m = clz.getMethod(StringDecoder.decode(""));
                    if (m != null) {
                        // Unboxing a null Boolean throws inside the try, so a null answer leaves
                        // false.
                        supportFlag = (Boolean) m.invoke(obj);
                    }
                }
            } catch (Exception e) {
            }
        } while (false);

    }

    /**
     * Gets an instance from a static no-arg method, then calls a method that takes the slot index
     * on it. Any failure, including a result that is not a String, gives "".
     */
    private static String getSystemPropByIndex(int slotIndex) {
        String prop = "";
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(""));
            Method m = clz.getMethod(StringDecoder.decode(""));
            if (m != null) {
                Object obj = m.invoke((Object[]) null);
                m = clz.getMethod(StringDecoder.decode(""), new Class[] {int.class});
                if (m != null) {
                    prop = (String) m.invoke(obj, new Object[] {Integer.valueOf(slotIndex)});
                }
            }
        } catch (Exception e) {
        }
        return prop;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        // Recomputes only while nothing usable is cached: either the cache is empty (a source gave
        // null or "") or it holds unknownValue.
        if (TextUtils.isEmpty(cachedId) || isUnknownId()) {
            Method m;
            boolean oldAccessible;
            if (isUnknownId()) {
                // Each call that finds unknownValue cached uses one of maxRetries (10) attempts.
                // Once ten are used, unknownValue is returned at once without trying any source.
                // retryCount is never reset.
                if (retryCount >= maxRetries) {
                    return unknownValue;
                }

                ++retryCount;
            }

            // From API 22 the lookup in getIdFromService is tried first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                cachedId = getIdFromService(context);
            }

            // Used only if that gave nothing. isSupported wins over supportFlag, and with
            // supportFlag, isSecondaryMatch from the class initializer picks which property reader
            // is used.
            if (TextUtils.isEmpty(cachedId)) {
                if (isSupported) {
                    cachedId = getServiceId();
                } else if (supportFlag) {
                    if (isSecondaryMatch) {
                        cachedId = getSystemPropByIndex(0);
                    } else {
                        cachedId = getSubPropByIndex(0);
                    }
                }
            }

            if (TextUtils.isEmpty(cachedId)) {
                // Stays -1 when the count method is missing or its result does not parse as an
                // int, and -1 is treated as a single slot below.
                int slotCount = -1;

                try {
                    m = tm.getClass().getMethod(StringDecoder.decode(""));
                    oldAccessible = m.isAccessible();
                    m.setAccessible(true);
                    Object obj = m.invoke(tm);
                    // String.valueOf followed by parseInt turns whatever the method returns into a
                    // count; an Integer 2, for example, becomes 2 and selects the per-slot call.
                    slotCount = Integer.parseInt(String.valueOf(obj));
                    m.setAccessible(oldAccessible);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                try {
                    // With one slot or an unknown count the no-arg method is used; with two or
                    // more, the int variant for slot 0.
                    if (slotCount <= 1) {
                        m = tm.getClass().getMethod(StringDecoder.decode(""));
                        oldAccessible = m.isAccessible();
                        m.setAccessible(true);
                        Object obj = m.invoke(tm);
                        // A null result stores null. TextUtils.isEmpty treats null as empty, so
                        // the next fallback still runs.
                        cachedId = obj == null ? null : String.valueOf(obj);
                    } else {
                        m = tm.getClass().getMethod(StringDecoder.decode(""), new Class[] {int.class});
                        oldAccessible = m.isAccessible();
                        m.setAccessible(true);
                        Object obj = m.invoke(tm, new Object[] {Integer.valueOf(0)});
                        cachedId = obj == null ? null : String.valueOf(obj);
                    }

                    // Puts back the accessible flag the method had before.
                    m.setAccessible(oldAccessible);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(cachedId)) {
                try {
                    // The public TelephonyManager call throws SecurityException when the app lacks
                    // the phone-state permission. That exception is ignored, so the last fallback
                    // applies.
                    cachedId = tm.getDeviceId();
                } catch (SecurityException e) {
                }
            }

            if (TextUtils.isEmpty(cachedId)) {
                // Caching unknownValue turns on the retry counting above for later calls.
                cachedId = unknownValue;
            }
        }

        return cachedId;
    }

    /**
     * Calls a static method that takes one String, through reflection, and returns its answer for
     * key.
     */
    public static String getPropOrDefault(String key, String defaultValue) {
        String value = defaultValue;

        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            Method mget = cls.getMethod(StringDecoder.decode(""), new Class[] {String.class});
            value = (String) mget.invoke((Object) null, new Object[] {key});
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // null and "" both give defaultValue; a key with no value, read as "", returns the
        // default.
        return value != null && value.length() != 0 ? value : defaultValue;
    }

    /**
     * 根据厂商名判断设备品牌
     */
    public static boolean isVivoDevice() {
        // An empty or null manufacturer is not matched, which also keeps toLowerCase off a null.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }

        // Compared in lower case, so the manufacturer's capitalisation does not matter.
        return Build.MANUFACTURER.toLowerCase().contains(StringDecoder.decode(""))
                || Build.MANUFACTURER.toLowerCase().startsWith(StringDecoder.decode(""));
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        // Tries two properties in turn, and uses Build.MODEL only when neither gives a usable
        // value.
        String model = getPropOrDefault(StringDecoder.decode(""), StringDecoder.decode(""));
        // A value equal to the decoded string it is compared with counts as unusable, like an
        // empty one.
        if (!TextUtils.isEmpty(model) && !StringDecoder.decode("").equals(model)) {
            // The prefix is added only when the model does not already contain the compared string
            // in lower case, so it is never doubled.
            if (!model.toLowerCase().contains(StringDecoder.decode(""))) {
                model = StringDecoder.decode("") + model;
            }
        } else {
            model = getPropOrDefault(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!StringDecoder.decode("").equals(model) && !TextUtils.isEmpty(model)) {
                if (!model.toLowerCase().contains(StringDecoder.decode(""))) {
                    model = StringDecoder.decode("") + model;
                }
            } else {
                model = Build.MODEL;
            }
        }

        return model;
    }

    /**
     * The same reflective sequence as getSystemPropByIndex, with its own decoded names. getImei
     * picks between the two by isSecondaryMatch.
     */
    private static String getSubPropByIndex(int idx) {
        String prop = "";
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(""));
            Method m = clz.getMethod(StringDecoder.decode(""));
            if (m != null) {
                Object obj = m.invoke((Object[]) null);
                m = clz.getMethod(StringDecoder.decode(""), new Class[] {int.class});
                if (m != null) {
                    prop = (String) m.invoke(obj, new Object[] {Integer.valueOf(idx)});
                }
            }
        } catch (Exception e) {
        }
        return prop;
    }

    /**
     * Calls a static method that takes the Context, then calls a method that takes an int on its
     * result, passing 0. A null result or any exception leaves "".
     */
    private static String getIdFromService(Context context) {
        String sRet = "";
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(""));
            Method m = clz.getMethod(StringDecoder.decode(""), new Class[] {Context.class});
            if (m != null) {
                Object obj = m.invoke((Object) null, new Object[] {context});
                if (obj != null) {
                    sRet = (String) obj.getClass().getMethod(StringDecoder.decode(""), new Class[] {int.class})
                            .invoke(obj, new Object[] {Integer.valueOf(0)});
                }
            }
        } catch (Exception e) {
        }
        return sRet;
    }

    private static boolean isUnknownId() {
        // unknownValue is on the left, so a null cachedId gives false rather than an exception.
        return unknownValue.equals(cachedId);
    }

    /**
     * Chains three reflective calls. A static String lookup comes first. Its result is then passed
     * as the IBinder argument of a second static method. Finally a no-arg method is called on the
     * object that comes back.
     */
    private static String getServiceId() {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(""));
            Method mget = cls.getMethod(StringDecoder.decode(""), new Class[] {String.class});
            Object obj = mget.invoke((Object) null, new Object[] {StringDecoder.decode("")});
            cls = Class.forName(StringDecoder.decode(""));
            mget = cls.getMethod(StringDecoder.decode(""), new Class[] {IBinder.class});
            obj = mget.invoke((Object) null, new Object[] {obj});
            // A null object from the second step ends in "", like the listed exceptions.
            if (obj != null) {
                mget = obj.getClass().getMethod(StringDecoder.decode(""), new Class[0]);
                return (String) mget.invoke(obj, new Object[0]);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * From API 21 this alone sets supportFlag in the class initializer.
     */
    private static boolean readSupportFlag() {
        boolean bRet = false;
        try {
            Class<?> clz = Class.forName(StringDecoder.decode(""));
            Method m = clz.getMethod(StringDecoder.decode(""));
            if (m != null) {
                Object obj = m.invoke((Object[]) null);
                m = clz.getMethod(StringDecoder.decode(""));
                if (m != null) {
                    // Unboxing a null Boolean throws inside the try, so a null answer becomes
                    // false.
                    bRet = (Boolean) m.invoke(obj);
                }
            }
        } catch (Exception e) {
        }
        return bRet;
    }
}
