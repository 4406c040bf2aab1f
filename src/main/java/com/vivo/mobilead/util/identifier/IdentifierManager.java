/*
 * Fetches device identifiers from a content provider on a background handler thread while the
 * calling thread waits up to two seconds, then keeps each answer in a static cache. init stores
 * the context, starts the worker thread, builds the ProviderQuery and computes the support flag
 * once. getUdid, getOaid and getVaid return the cache when it is filled; otherwise they call
 * fetchId and register a ProviderObserver whose onChange calls fetchId again. For the UDID the
 * observer is registered even when nothing came back. fetchId and the worker's handleMessage pass
 * the result through pendingResult under lock, and init must run before any getter.
 */
package com.vivo.mobilead.util.identifier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.game.MadDemolition.StringDecoder;

import java.lang.reflect.Method;

public class IdentifierManager {
    private static IdentifierManager instance = null;
    /**
     * Computed once in init by checkSupported; every getter returns null while it is false.
     */
    private static boolean isSupported;
    private static Context context;
    /**
     * Built in init and used only on the worker thread, inside handleMessage.
     */
    private static ProviderQuery query;

    /**
     * Monitor guarding pendingResult and lastRequest: fetchId waits on it and the worker notifies
     * it.
     */
    private static Object lock = new Object();


    /**
     * Stays null until getVaid first obtains a value; once set, later getVaid calls skip
     * registering.
     */
    private static ProviderObserver packageObserver;


    /**
     * Set by getUdid after its first fetch, whatever the result, so the global observer is
     * registered on the first miss.
     */
    private static ProviderObserver globalObserver;


    /**
     * Stays null until getOaid first obtains a value; once set, later getOaid calls skip
     * registering.
     */
    private static ProviderObserver idObserver;


    private static HandlerThread workerThread = null;

    private static Handler handler = null;

    /**
     * Written by the worker for the newest request, then read and cleared by fetchId.
     */
    private static String pendingResult = null;
    // the last request sent: a late answer to an earlier one, whose wait is over, is dropped
    private static int lastRequest = 0;

    /**
     * 根据渠道获取的结果
     */
    private static String cachedUdid = null;
    /**
     * Set only on a non-null answer, so a null from the provider keeps any earlier value.
     */
    private static String cachedOaid = null;
    private static String cachedVaid = null;
    private static String cachedAaid = null;


    private IdentifierManager() {
    }

    /**
     * 获取单例，首次调用时完成初始化
     */
    public static IdentifierManager init(Context ctx) {
        // Only the first call does setup; later calls return the same instance and ignore ctx.
        if (instance == null) {
            instance = new IdentifierManager();
            context = ctx;

            // The worker thread must exist before any request is sent, and query before the first
            // message is handled.
            startHandlerThread();

            query = new ProviderQuery(context);
            checkSupported();
        }
        return instance;
    }

    /**
     * 通过反射调用带两个字符串参数的静态方法，失败时返回默认值
     */
    public static String invokeStringMethod(String key, String defValue) {
        try {
            // Class and method names come from decoded strings. The third argument passed is a
            // decoded string, not defValue; defValue is returned only when the reflective lookup
            // or call throws.
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Method method = targetClass.getMethod(StringDecoder.decode(""), String.class, String.class);
            return (String) method.invoke(targetClass, key, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defValue;
    }



    /**
     * 根据类型注册相应的内容观察者
     */
    private static void registerObserver(Context context, int bizType, String pkgName) {
        // Type 0 watches a fixed URI including its descendants; types 1 and 2 watch only the exact
        // URI formed by appending a package name. Type 2 appends the app's own package name, while
        // its observer keeps pkgName for the refetch.
        switch (bizType) {
            case 0:
                globalObserver = new ProviderObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode("")), true, globalObserver);
                break;
            case 1:
                idObserver = new ProviderObserver(instance, 1, pkgName);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode("")+pkgName), false, idObserver);
                break;
            case 2:
                packageObserver = new ProviderObserver(instance, 2, pkgName);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode("") + context.getPackageName()), false, packageObserver);
                break;
            default:
                break;
        }
    }

    /**
     * 向子线程发送查询请求
     */
    private void sendRequest(int bizType, String pkgName) {
        Message message = handler.obtainMessage();
        message.what = 11;
        // Runs inside fetchId's lock, so the increment is guarded. Example: if request 3 times out
        // and request 4 is sent, a late answer tagged 3 no longer matches and is dropped.
        message.arg1 = ++lastRequest;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(""), bizType);
        // Types 0 and 3 carry no package name, so the worker reads null for it.
        if (bizType == 1 || bizType == 2) {
            bundle.putString(StringDecoder.decode(""), pkgName);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 是否支持id
     *
     */
    public static void checkSupported() {
        // True only when the reflected call returns exactly the decoded expected string; a
        // reflection failure returns the default argument instead.
        isSupported  =StringDecoder.decode("").equals(invokeStringMethod(StringDecoder.decode(""), StringDecoder.decode("")));
    }

    /**
     * 子线程
     */
    private static void startHandlerThread() {
        workerThread = new HandlerThread(StringDecoder.decode(""));
        workerThread.start();
        // Messages are handled on the worker looper, so provider queries never run on the caller's
        // thread.
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 11) {
                    int bizType = msg.getData().getInt(StringDecoder.decode(""));
                    String pkgName = msg.getData().getString(StringDecoder.decode(""));
                    // The query runs outside the lock, so the monitor is not held during provider
                    // I/O.
                    String result = query.queryValue(bizType, pkgName);
                    synchronized (lock) {
                        // Publishes and notifies only when this answer belongs to the request
                        // fetchId is still waiting for.
                        if (msg.arg1 == lastRequest) {
                            pendingResult = result;
                            lock.notify();
                        }
                    }
                } else {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        };
    }

    /**
     * Blocks the caller for up to 2000 ms. Called from the worker thread itself, the request would
     * queue behind the current message and the wait would time out.
     */
    public void fetchId(int bizType, String pkgName) {
        // Sending inside the lock means the worker cannot notify before wait starts, because it
        // needs the same monitor; wait releases it.
        synchronized (lock) {
            sendRequest(bizType, pkgName);
            long startTime = SystemClock.uptimeMillis();

            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and returns with all caches unchanged.
                Thread.currentThread().interrupt();
                return;
            }

            // Elapsed time decides whether an answer arrived. Example: a notify after 150 ms gives
            // 150 < 2000 and the result is stored; a full 2000 ms timeout takes the else branch.
            if (SystemClock.uptimeMillis() - startTime < 2000L) {
                switch (bizType) {
                    case 0:
                        // Unlike the other types, the UDID is stored even when the answer is null.
                        cachedUdid = pendingResult;
                        pendingResult = null;
                        break;
                    case 1:
                        if (pendingResult != null) {
                            cachedOaid = pendingResult;
                            pendingResult = null;
                        } else {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        break;
                    case 2:
                        if (pendingResult != null) {
                            cachedVaid = pendingResult;
                            pendingResult = null;
                        } else {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        break;
                    case 3:
                        if (pendingResult != null) {
                            cachedAaid = pendingResult;
                            pendingResult = null;
                        } else {
                            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                        break;
                }
            } else {
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }

        }
    }

    public boolean isSupported() {
        return this.isSupported;
    }


    public String getUdid() {
        if (!this.isSupported()) {
            return null;
        }
        if (cachedUdid != null) {
            return cachedUdid;
        }

        this.fetchId(0, null);
        if (globalObserver == null) {
            this.registerObserver(IdentifierManager.context, 0, null);
        }

        return cachedUdid;
    }


    public String getOaid() {
        if (!this.isSupported()) {
            return null;
        }
        if (cachedOaid != null) {
            return cachedOaid;
        }

        this.fetchId(1, StringDecoder.decode(""));
        // The observer is registered only once an OAID has been obtained.
        if (idObserver == null && cachedOaid != null) {
            this.registerObserver(IdentifierManager.context, 1, StringDecoder.decode(""));
        }

        return cachedOaid;
    }


    public String getVaid() {
        if (!this.isSupported()) {
            return null;
        }
        if (cachedVaid != null) {
            return cachedVaid;
        }

        this.fetchId(2, IdentifierManager.context.getPackageName());
        if (packageObserver == null && cachedVaid != null) {
            this.registerObserver(IdentifierManager.context, 2, IdentifierManager.context.getPackageName());
        }

        return cachedVaid;
    }


}
