/*
 * Exercises OrderManager's order life cycle. recordPayInfo stores order params without a
 * transaction number. dispatchOrderFromParams passes an order to the processor callback only once
 * OrderCache holds a transaction number, and finishOrder then clears the kept order. The second
 * test binds an in-process ExecuteService through CommandClient. It checks which queryOrder calls
 * reach the service, how handleOrderResult sets the status and keeps or clears the cached order,
 * and that each waiting callback is answered exactly once.
 */
package com.vivo.sdkplugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.vivo.plugin.aidl.ExecuteService;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.unionsdk.MapCodec;
import com.vivo.unionsdk.OrderCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.OrderResultInfo.OrderStatus;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OrderResultInfo> processed = new ArrayList<>();
    /**
     * processed collects every OrderResultInfo the manager dispatches, so the test can count
     * dispatches and inspect them.
     */
    private final OrderManager manager = new OrderManager(app, processed::add);

    /**
     * Writes an encoded order map into OrderCache, the store that getOrderParams and dispatch read
     * afterwards.
     */
    private void keepOrder(String cpOrderNumber, String transNo) {
        Map<String, String> order = new HashMap<>();
        order.put("cpOrderNumber", cpOrderNumber);
        order.put("transNo", transNo);
        OrderCache.getInstance(app).write(MapCodec.encode(order));
    }

    /**
     * Builds a result from a map, with the status given as its numeric value in string form.
     */
    private static OrderResultInfo result(String cpOrderNumber, String transNo, OrderStatus status) {
        Map<String, String> map = new HashMap<>();
        map.put("cpOrderNumber", cpOrderNumber);
        map.put("transNo", transNo);
        map.put("orderStatus", String.valueOf(status.value()));
        return OrderResultInfo.fromMapParams(map);
    }

    @Test
    public void keepsDispatchesAndFinishesTheOrder() {
        manager.recordPayInfo(new VivoPayInfo("cp1", "Coins", "6.00"));
        Map params = manager.getOrderParams();
        assertEquals("cp1", params.get("cpOrderNumber"));
        assertEquals("6.00", params.get("productPrice"));
        assertNull(params.get("transNo"));
        manager.dispatchOrderFromParams();
        assertEquals("an order without a transaction is not dispatched", 0, processed.size());

        // the price and the keys it compares and writes are hidden (OrderManager:79-84): nothing changes
        OrderResultInfo paid = OrderResultInfo.fromOrderResultInfo(new VivoPayInfo("cp1", "Coins", "6.00"));
        manager.updateOrderParams(paid);
        // Comparing with the earlier params proves the update left the kept order as it was.
        assertEquals(params, manager.getOrderParams());

        keepOrder("cp1", "T1");
        manager.dispatchOrderFromParams();
        assertEquals(1, processed.size());
        // The dispatched result takes its transaction number from the cached order, T1, and its cp
        // order number from the recorded pay info, cp1.
        assertEquals("T1", processed.get(0).getTransNo());
        assertEquals("cp1", processed.get(0).getCpOrderNumber());
        manager.finishOrder(processed.get(0));
        // Finishing the dispatched order removes the kept params entirely, so getOrderParams
        // returns null.
        assertNull(manager.getOrderParams());
    }

    @Test
    public void queriesAndHandlesResults() {
        List<String> answers = new ArrayList<>();
        ExecuteService service = Robolectric.setupService(ExecuteService.class);
        CommandClient.getInstance().setService(ExecuteServiceAIDL.Stub.asInterface(service.onBind(null)));

        // A null query and a query with an empty transaction number are answered at once with
        // status 2 and null info and never sent to the service.
        manager.queryOrder(null, (status, info) -> answers.add(status + " " + info));
        manager.queryOrder(new VivoQueryOrderInfo("cp1", ""), (status, info) -> answers.add(status + " " + info));
        assertEquals(List.of("2 null", "2 null"), answers);
        assertEquals(0, service.received.size());

        for (String transNo : new String[]{"T1", "T2", "T3"}) {
            manager.queryOrder(new VivoQueryOrderInfo("cp1", transNo), (status, info) -> answers.add(status + " " + info.getTransNo()));
        }
        // The service records each command as its name plus a params map; only the first of the
        // three queries is compared.
        assertEquals("queryOrder {cpOrderNumber=cp1, transNo=T1}", service.received.get(0));
        answers.clear();

        keepOrder("cp1", "T1");
        // Built without a cp order number, so handleOrderResult overwrites PAY_SUCCESS with
        // QUERY_FAILED and keeps the cached order.
        OrderResultInfo unchecked = new OrderResultInfo.Builder().transNo("T1").build();
        unchecked.setOrderStatus(OrderStatus.PAY_SUCCESS);
        manager.handleOrderResult(unchecked);
        assertSame(OrderStatus.QUERY_FAILED, unchecked.getOrderStatus());
        assertEquals("a failed query keeps the order", "T1", manager.getOrderParams().get("transNo"));
        // A T2 result does not match the kept T1 order, so T1 stays, while the callback waiting on
        // T2 still receives status 2.
        manager.handleOrderResult(result("cp1", "T2", OrderStatus.PAY_UNTREATED));
        assertEquals("T1", manager.getOrderParams().get("transNo"));
        manager.handleOrderResult(result("cp1", "T1", OrderStatus.PAY_SUCCESS));
        assertNull("paid clears the kept order", manager.getOrderParams());
        keepOrder("cp1", "T3");
        manager.handleOrderResult(result("cp1", "T3", OrderStatus.PAY_FAILED));
        assertNull(manager.getOrderParams());
        // T1's callback received 3 from the failed query and is not called again by the later
        // success; T2 received 2 and T3 received 1.
        assertEquals("each waiting callback gets its status once", List.of("3 T1", "2 T2", "1 T3"), answers);
    }
}
