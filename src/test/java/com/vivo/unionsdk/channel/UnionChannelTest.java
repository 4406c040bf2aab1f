/*
 * Tests UnionChannel's choice between an AidlChannel and a path without the service, the state
 * codes it reports, and the callbacks AidlChannel routes onward. Before each test, Robolectric's
 * bindService for the empty component name is routed to an in-process ExecuteService, which
 * records each call it receives as a string. Binding completes only when the main looper runs, so
 * most assertions follow idle(). connect() bundles install, start and idle, asserts the connected
 * state 0 and returns the AidlChannel delegate. Log output under fixed tags is read back to check
 * notifications, reports and dispatched callbacks.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteService;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnionChannelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ExecuteService service;

    @Before
    public void bindStandIn() {
        // A new service for each test, so its received list starts empty.
        service = Robolectric.setupService(ExecuteService.class);
        // AidlChannel names the service by hidden strings (AidlChannel:44-49), so the test routes the bind
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), service.onBind(null));
    }

    /** Installs the service app under the package name UnionChannel looks up, which is hidden (blank). */
    private void installService(int versionCode) {
        // Only the version code varies between tests; UnionChannel compares it with the mode to
        // choose its channel.
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Drops the "[AIDL] " marker, so expectations compare only the message text.
            messages.add(item.msg.replace("[AIDL] ", ""));
        }
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs the tasks due now, and runToEndOfTasks also advances the clock through delayed
        // tasks, so delayed bind steps finish too.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    private AidlChannel connect(int version, int mode) {
        installService(version);
        UnionChannel union = new UnionChannel(app, "token", mode, true);
        union.start();
        idle();
        assertEquals(0, union.getState());
        return (AidlChannel) union.getDelegate();
    }

    @Test
    public void startConnectsThroughServiceAndNotifiesEachState() {
        installService(600);
        UnionChannel union = new UnionChannel(app, "token", 2, true);
        union.start();
        BaseChannel delegate = union.getDelegate();
        assertTrue(delegate instanceof AidlChannel);
        // Starting the channel while the service app is not running launches an activity for it.
        assertNotNull("the service app is started when it is not running", shadowOf(app).getNextStartedActivity());
        union.start();
        assertSame("a second start while connecting is refused", delegate, union.getDelegate());
        // State 2 means the channel is still connecting; idling completes the bind, and the state
        // becomes 0.
        assertEquals(2, union.getState());
        idle();
        assertEquals(0, union.getState());
        // After binding, the service receives the client registration and then the process-death
        // registration, in that order.
        assertEquals(List.of("registerClient com.game.MadDemolition token 2 2120",
                "registerProcessDeath com.game.MadDemolition"), service.received);
        // connect(false) moves the state to 5; each change is both logged by StateNotifier and
        // sent to Reporter.
        union.connect(false);
        assertEquals(5, union.getState());
        assertEquals(List.of("state 0", "state 5"), logs("StateNotifier"));
        // the report's keys are hidden (UnionChannel:43-44), so both land under the blank key
        assertEquals(List.of("report {=0} mode 2 package com.game.MadDemolition",
                "report {=5} mode 2 package com.game.MadDemolition"), logs("Reporter"));
    }

    @Test
    public void startPicksChannelByServiceVersionAndMode() {
        // Each row is the service version (-1 for not installed), the mode, and 1 if an
        // AidlChannel is expected. Mode 2 takes the service path at 600 but not at 599, mode 0 at
        // 599 but not at 8, and mode 1 already at 8.
        int[][] cases = {{-1, 1, 0}, {8, 0, 0}, {8, 1, 1}, {599, 2, 0}, {599, 0, 1}, {600, 2, 1}};
        for (int[] c : cases) {
            if (c[0] >= 0) {
                installService(c[0]);
            }
            UnionChannel union = new UnionChannel(app, "token", c[1], true);
            union.start();
            String label = "version " + c[0] + " mode " + c[1];
            assertEquals(label, c[2] == 1, union.getDelegate() instanceof AidlChannel);
            // The service path reports 2 for connecting; the other path reports 0 right away.
            assertEquals(label, c[2] == 1 ? 2 : 0, union.getState());
        }
    }

    @Test
    public void bindTriesThreeTimesThenFails() {
        // An unbindable component makes every bind attempt fail, so the channel ends in state 3
        // with no delegate and shows a toast.
        shadowOf(app).declareComponentUnbindable(new ComponentName("", ""));
        installService(600);
        UnionChannel union = new UnionChannel(app, "token", 2, true);
        union.start();
        idle();
        assertEquals(3, union.getState());
        assertNull(union.getDelegate());
        // the missing-service message is hidden (UnionChannel:39): the toast is blank
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRegistrationFailsWithoutRestartingARunningService() {
        // Swaps the bind target for a binder whose registerClient throws RemoteException, so
        // registration fails after a successful bind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new ExecuteServiceAIDL.Stub() {
            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                    int orientation, ISinglePayCallBack singlePayCallBack) {
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int mode, int sdkVersion) throws RemoteException {
                throw new RemoteException("refused");
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) {
            }

            @Override
            public void execute(String packageName, String command, Map params) {
            }
        });
        // Listing the component as a running service makes the channel see the service as running,
        // so it starts no activity and shows no toast even though registration fails.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName("", ""); // the names AidlChannel binds are hidden
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        installService(600);
        UnionChannel union = new UnionChannel(app, "token", 2, true);
        union.start();
        idle();
        assertEquals(3, union.getState());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void olderServiceGetsCallbacksAndResultsReachDispatcher() throws Exception {
        // At version 599 in mode 0, the channel registers through registerCallBack with 1, not
        // through registerClient.
        AidlChannel channel = connect(599, 0);
        assertEquals(List.of("registerCallBack com.game.MadDemolition 1"), service.received);
        ShadowLog.clear();
        // an order query reaches the service, which answers it unpaid
        new OrderManager(app, null).queryOrder(new VivoQueryOrderInfo("cp1", "T0"), (status, info) -> { });
        channel.payCallback.payResult("T1", true, "", null, "T1");
        // the failure code is hidden (PayResultTask:25): the blank message counts as failed, others as errors
        channel.payCallback.payResult("T2", false, "", null, "T2");
        channel.payCallback.payResult("T3", false, "declined", null, "T3");
        // Recharge results are logged with null where pay results show their id.
        channel.payCallback.rechargeResult("R1", true, "", null, "R1");
        channel.payCallback.rechargeResult("R2", false, "", null, "R2");
        channel.payCallback.rechargeResult("R3", false, "declined", null, "R3");
        channel.singlePayCallback.payResult("S1", true, "", null, "S1");
        channel.singlePayCallback.payResult("S2", false, "", null, "S2");
        channel.singlePayCallback.payResult("S3", false, "declined", null, "S3");
        channel.client.onRelogin();
        channel.client.onReinit();
        // Runs the work the callbacks posted before the dispatcher's log is read.
        idle();
        assertEquals(List.of("pay error unpaid T0", "pay success T1", "pay failed T2", "pay error declined T3",
                "pay success null", "pay failed null", "pay error declined null",
                "pay success S1", "pay failed S2", "pay error declined S3",
                // relogin and reinit carry the same hidden event name (ReloginTask:15, ReinitTask:15)
                "remote event Vw==", "remote event Vw=="), logs("CallbackDispatcher"));
    }

    @Test
    public void orderQueriesAreAnsweredAndWaitForTheService() {
        connect(599, 0);
        List<String> answers = new ArrayList<>();
        OrderManager orders = new OrderManager(app, null);
        for (String transNo : new String[]{"T7", "T8"}) {
            orders.queryOrder(new VivoQueryOrderInfo("cp1", transNo), (status, info) -> answers.add(status + " " + info.getTransNo()));
        }
        idle();
        // the answers name no cp order number, so handleOrderResult's check makes each a failed query
        assertEquals(List.of("3 T7", "3 T8"), answers);
        // Calls the recorded ServiceConnection's disconnect; the next query must first bring the
        // connection back.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName("", ""));
        service.received.clear();
        orders.queryOrder(new VivoQueryOrderInfo("cp1", "T9"), (status, info) -> answers.add(status + " " + info.getTransNo()));
        idle();
        // After reconnecting, callbacks are registered again and clientReconnect is sent, and only
        // then does the queued query go out.
        assertEquals(List.of("registerCallBack com.game.MadDemolition 1", "clientReconnect {}",
                "queryOrder {cpOrderNumber=cp1, transNo=T9}"), service.received);
        assertEquals(List.of("3 T7", "3 T8", "3 T9"), answers);
    }

    @Test
    public void reconnectionRestoresLoginAndSendsPendingCommand() throws Exception {
        AidlChannel channel = connect(600, 2);
        // A parent login and then a child login that names p1 as its parent; the reconnect
        // restores both names and the parent id.
        channel.accountCallback.onAccountLogin("com.game.MadDemolition", "p1", "parent", null);
        channel.accountCallback.onAccountLogin("com.game.MadDemolition", "s1", "child", "p1");
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(new ComponentName("", ""));
        // The disconnect reaches CallbackDispatcher at once, before any idling.
        assertEquals(List.of("service disconnected"), logs("CallbackDispatcher"));
        service.received.clear();
        QueryOrderCommand query = new QueryOrderCommand();
        query.setCommandParams(Collections.singletonMap("transNo", "T9"));
        // The command is sent while disconnected; it goes out only after registration,
        // process-death registration, clientReconnect and the login restore.
        channel.sendCommand(query);
        idle();
        assertEquals(List.of("registerClient com.game.MadDemolition token 2 2120",
                "registerProcessDeath com.game.MadDemolition",
                "clientReconnect {}",
                "restoreLoginState {parentName=parent, name=child, parentId=p1}",
                "queryOrder {transNo=T9}"), service.received);
    }
}
