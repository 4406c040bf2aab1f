/*
 * Keeps one cached set of pay parameters in OrderCache, encoded with MapCodec, and routes order
 * results to callbacks keyed by transaction number. recordPayInfo writes the parameters.
 * updateOrderParams adds the transaction and CP order numbers when the cached price matches.
 * dispatchOrderFromParams rebuilds a result from the cache and hands it to the event handler.
 * queryOrder registers a callback, waits through CallbackDispatcher and sends a command.
 * handleOrderResult later finds that callback, calls it and drops it. removeOrder and finishOrder
 * clear the whole cache, but only when the given number appears among the cached values.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.MadDemolition.StringDecoder;
import com.vivo.unionsdk.CallbackDispatcher;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.MapCodec;
import com.vivo.unionsdk.OrderCache;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.report.Reporter;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {
    private Context context;
    private OrderResultEventHandler handler;
    /**
     * Maps a transaction number to its QueryOrderCallback. Entries are added in queryOrder and
     * removed in handleOrderResult, and a second query with the same number replaces the earlier
     * callback.
     */
    private HashMap callbacks = new HashMap();

    public OrderManager(Context context, OrderResultEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Searches the cached values, not the keys, so a match on any cached field counts. A null or
     * empty value, or an unreadable cache, gives false.
     */
    private boolean hasOrderValue(String value) {
        Map params = getOrderParams();
        if(!TextUtils.isEmpty(value) && params != null ) {
            return params.containsValue(value);
        }
        return false;
    }
    public Map getOrderParams() {
        // Reads and decodes the cache again on every call, so callers see the latest write. The
        // result may be null, and the callers test for that.
        return MapCodec.decode(OrderCache.getInstance(context).read());
    }


    public void handleOrderResult(OrderResultInfo result) {
        if(result == null) {
            return;
        }

        Logger.d(StringDecoder.decode(""),
                StringDecoder.decode("") + result.getTransNo() + StringDecoder.decode("") + result.getOrderStatus());

        // 支付结果数据校验失败时，直接设置为查询失败
        if(!result.check()) {
            // A result that fails its own check is forced to QUERY_FAILED. It then never counts as
            // paid, and the cache is not cleared below.
            result.setOrderStatus(OrderResultInfo.OrderStatus.QUERY_FAILED);
        }
        // 支付成功或失败时，清除本地保存的支付参数
        if(result.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_SUCCESS
                || result.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_FAILED) {
            // Only the two final pay statuses clear the cache. Any other status keeps the
            // parameters, so dispatchOrderFromParams can replay them later.
            removeOrder(result.getTransNo());
        }

        QueryOrderCallback callback = (QueryOrderCallback) callbacks.get(result.getTransNo());
        if(callback != null) {
            callback.onResult(result.getOrderStatus().value(), result);
            Reporter.reportOrder(context,
                    StringDecoder.decode(""), result.getTransNo(),
                    String.valueOf(result.getOrderStatus().value()));
        }
        // Removal happens whether or not a callback was found, so each transaction number gets at
        // most one callback call per query.
        callbacks.remove(result.getTransNo());
    }

    /**
     * 校验订单数据，更新订单数据
     */
    public void updateOrderParams(OrderResultInfo orderInfo) {
        Map originParams = getOrderParams();
        // Fields are added only when the cached price equals the incoming product price.
        // TextUtils.equals also counts two nulls as equal.
        if(originParams != null &&
                TextUtils.equals(orderInfo.getProductPrice(),(CharSequence)originParams.get(StringDecoder.decode("")))) {
            if(!TextUtils.isEmpty(orderInfo.getTransNo())) {
                originParams.put(StringDecoder.decode(""), orderInfo.getTransNo());
            }
            if(!TextUtils.isEmpty(orderInfo.getCpOrderNumber())) {
                originParams.put(StringDecoder.decode(""), orderInfo.getCpOrderNumber());
            }
        }
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + originParams);
        // The map is written back even when nothing was changed above.
        OrderCache.getInstance(context).write(MapCodec.encode(originParams));
    }

    /**
     * 使用缓存的订单参数分发订单结果
     */
    public void dispatchOrderFromParams() {
        Map params = getOrderParams();
        OrderResultInfo orderInfo = OrderResultInfo.fromMapParams(params);
        // The order is dispatched only when the rebuilt info passes its check and a handler
        // exists. The cache is left in place here, and finishOrder clears it.
        if(orderInfo != null && orderInfo.check() && handler != null) {
            handler.process(orderInfo);
            Reporter.reportOrder(context,
                    StringDecoder.decode(""), orderInfo.getTransNo());
        }
    }

    /**
     * 清除订单缓存
     */
    public void finishOrder(OrderResultInfo orderInfo) {
        if(orderInfo == null) {
            return;
        }
        removeOrder(orderInfo.getTransNo());
        Reporter.reportOrder(context,
                StringDecoder.decode(""), orderInfo.getTransNo());
    }

    /**
     * 保存支付参数
     */
    public void recordPayInfo(VivoPayInfo payInfo) {
        OrderResultInfo orderInfo = OrderResultInfo.fromOrderResultInfo(payInfo);
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + orderInfo);
        // The cache holds a single order, so this overwrites any parameters recorded earlier.
        OrderCache.getInstance(context).write(MapCodec.encode(orderInfo.toMapParams()));
    }

    public void queryOrder(VivoQueryOrderInfo info, QueryOrderCallback callback) {
        if(callback == null) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        if(info != null && info.check()) {
            // The callback is stored before the command is sent, so handleOrderResult can find it
            // by transaction number when the result comes back.
            callbacks.put(info.getTransNo(), callback);
            CallbackDispatcher.getInstance().waitForOrder(info.getTransNo(), this);
            QueryOrderCommand command = new QueryOrderCommand();
            command.setCommandParams(info.toMapParams());
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + info);
            // A null or invalid query gets PAY_UNTREATED with a null result at once, and no
            // command is sent.
            callback.onResult(OrderResultInfo.OrderStatus.PAY_UNTREATED.value(), null);
            Reporter.reportOrder(context,
                    StringDecoder.decode(""),
                    info == null ? null : info.getTransNo(),
                    String.valueOf(OrderResultInfo.OrderStatus.PAY_UNTREATED.value()));
            if (Logger.isDebug) {
                Toast.makeText(context, context.getPackageName() + StringDecoder.decode(""), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 清除订单参数
     */
    public void removeOrder(String transNo) {
        if(hasOrderValue(transNo)) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + transNo);
            // Clears the entire cache, not just the entry that matched transNo.
            OrderCache.getInstance(context).clear();
        }
    }
}
