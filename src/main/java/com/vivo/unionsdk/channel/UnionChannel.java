/*
 * Chooses, starts and tracks a BaseChannel delegate, and publishes an integer state. connect
 * releases any old delegate and picks AidlChannel or LegacyChannel from the installed package's
 * version code and the mode. It passes itself as the state listener, so onStateChange drops the
 * delegate for any nonzero state. setStateAndNotify then updates StateNotifier, may show a toast
 * and sends a report.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.PackageHelper;
import com.vivo.unionsdk.StateNotifier;
import com.vivo.unionsdk.TextHelper;
import com.vivo.unionsdk.common.Environment;
import com.vivo.unionsdk.report.Reporter;

import java.util.HashMap;

public class UnionChannel implements BaseChannel.StateListener, AssetCopier.Callback {
    private boolean active;
    private Context context;
    private BaseChannel delegate;
    private int mode;
    private String token;
    /**
     * Starts at 1. start sets 2 before connecting, while onStateChange and connect(false)
     * overwrite it with notification, and setState overwrites it without any.
     */
    private int state = 1;
    private AssetCopier assetCopier;

    public UnionChannel(Context context, String token, int mode, boolean active) {
        this.context = context.getApplicationContext();
        this.token = token;
        this.mode = mode;
        this.active = active;
        assetCopier = new AssetCopier(context, this);
    }

    private void setStateAndNotify(int state) {
        this.state = state;
        StateNotifier.getInstance().notifyState(state);
        // The toast appears only for states 3 or 4, and only when the service is not running.
        if ((state == 3 || state == 4) && !PackageHelper.isServiceRunning()) {
            Toast.makeText(context,
                    TextHelper.resolve(StringDecoder.decode("")),
                    Toast.LENGTH_SHORT).show();
        }
        HashMap map = new HashMap();
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        map.put(StringDecoder.decode(""), String.valueOf(state));
        Reporter.report(map, context, mode, context.getPackageName(), null);
    }

    public BaseChannel getDelegate() {
        return delegate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getResourcePath() {
        return assetCopier.getResourcePath();
    }

    public int getState() {
        return state;
    }

    public void onConfigChanged(Configuration configuration) {
    }

    @Override // com.vivo.unionsdk.channel.BaseChannel.StateListener
    public void onStateChange(int state) {
        if (state != 0) {
            // Any nonzero state drops the reference without calling release, so the next connect
            // builds a new delegate.
            delegate = null;
        }
        setStateAndNotify(state);
    }

    public void start() {
        // A second start while the state is still 2 only logs and returns.
        if (state == 2) {
            Logger.w(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }
        state = 2;
        connect(true);
    }

    public void connect(boolean enabled) {
        Logger.i(StringDecoder.decode(""),
                StringDecoder.decode("") + enabled);
        if (!enabled) {
            // Disabling publishes state 5 and leaves any existing delegate untouched.
            setStateAndNotify(5);
            return;
        }
        if (delegate != null) {
            delegate.release();
        }
        // 根据已安装的版本与模式选择通道实现
        int version = PackageHelper.getVersionCode(context, StringDecoder.decode(""));
        // A negative version code means legacy. The checks below can only switch to legacy: mode 0
        // with version 5 gives legacy, mode 2 with version 500 gives legacy, and mode 1 with
        // version 5 keeps AIDL, unless the package-name check applies.
        int useAidl = version >= 0 ? 1 : 0;
        if (mode == 0 && version < 9) {
            useAidl = 0;
        }
        if (mode == 2 && version < 600) {
            useAidl = 0;
        }
        if (context.getPackageName().equals(StringDecoder.decode("")) &&
                version < 600) {
            useAidl = 0;
        }
        delegate = (useAidl != 0) ? new AidlChannel(context, token, mode, version, this) :
                new LegacyChannel(context, token, mode, this);
        // Environment is initialised on every connect, before the new delegate connects.
        Environment.init(context);
        delegate.connect();
    }

}
