package info.myun.stubs;

import static info.myun.stubs.ChatStore.map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The wallet part of the API server stand-in (see {@link ApiServer}), on an in-memory store: the signed-in
 * customer's points (豆豆币) and wallet money, the other customers' per-minute call prices, the recharge
 * settings and the recharges made. Calls take the other customer's price from the points each minute;
 * a recharge paid from the wallet moves money to points, while Alipay and WeChat go through billing
 * stand-ins that hand out an order and never report it paid. Requests come signed, their fields under
 * "data". Paths are those under /api/.
 */
public class WalletStore {

    private BigDecimal point = BigDecimal.ZERO;
    private BigDecimal money = BigDecimal.ZERO;
    private final Map<Long, BigDecimal[]> prices = new TreeMap<>();
    private final List<Map<String, Object>> settings = new ArrayList<>();
    private final Map<Long, Map<String, Object>> recharges = new TreeMap<>();
    private final Map<Long, BigDecimal> converses = new TreeMap<>();
    private long lastId;

    public synchronized void setBalance(BigDecimal point, BigDecimal money) {
        this.point = point;
        this.money = money;
    }

    public synchronized BigDecimal point() {
        return point;
    }

    public synchronized BigDecimal money() {
        return money;
    }

    /** A customer's price per minute of voice and of video call. */
    public synchronized void setPrice(long customerId, BigDecimal voice, BigDecimal video) {
        prices.put(customerId, new BigDecimal[]{voice, video});
    }

    public synchronized long addRechargeSetting(int settingType, int point, BigDecimal amount) {
        long id = ++lastId;
        settings.add(map("id", id, "settingType", settingType, "point", point, "amount", amount));
        return id;
    }

    public synchronized Map<String, Object> recharge(long id) {
        return recharges.get(id);
    }

    /** The answer to an /api/ path ({code, msg, data}), or null when the path is not one of the wallet's. */
    synchronized Map<String, Object> handle(String path, Map<String, String> p) {
        JsonObject data = p.containsKey("data") ? JsonParser.parseString(p.get("data")).getAsJsonObject() : new JsonObject();
        switch (path) {
            case "point/get-point-total":
                return ok(map("point", point));
            case "customer/get-customer": {
                if (!data.has("extraAttributes")) {
                    return null; // the customer's profile is the chat store's
                }
                BigDecimal[] price = prices.get(data.get("remoteUserId").getAsLong());
                if (price == null) {
                    return fail("用户不存在");
                }
                Map<String, Object> customer = map("id", data.get("remoteUserId").getAsLong());
                for (JsonElement attribute : data.getAsJsonArray("extraAttributes")) {
                    switch (attribute.getAsString()) {
                        case "voice_doudou": customer.put("voice_doudou", price[0]); break;
                        case "video_doudou": customer.put("video_doudou", price[1]); break;
                    }
                }
                return ok(customer);
            }
            case "customer/set-customer-converse": {
                BigDecimal[] price = prices.get(data.get("remoteUserId").getAsLong());
                if (price == null) {
                    return fail("用户不存在");
                }
                BigDecimal cost = price[data.get("type").getAsInt() == 1 ? 0 : 1];
                if (point.compareTo(cost) < 0) {
                    return fail("豆豆币不足");
                }
                long id = data.has("id") ? data.get("id").getAsLong() : ++lastId;
                point = point.subtract(cost);
                converses.merge(id, cost, BigDecimal::add);
                return ok(map("id", id, "point", converses.get(id)));
            }
            case "wallet/get-recharge-conf": {
                int type = data.get("settingType").getAsInt();
                List<Map<String, Object>> rows = new ArrayList<>();
                settings.stream().filter(s -> (int) s.get("settingType") == type).forEach(rows::add);
                return ok(map("rows", rows, "count", rows.size()));
            }
            case "wallet/add-recharge": {
                int type = data.get("settingType").getAsInt();
                int recharged = data.get("point").getAsInt();
                Map<String, Object> setting = settings.stream()
                        .filter(s -> (int) s.get("settingType") == type && (int) s.get("point") == recharged)
                        .findFirst().orElse(null);
                if (setting == null) {
                    return fail("充值项不存在");
                }
                long id = ++lastId;
                recharges.put(id, map("id", id, "point", recharged, "amount", setting.get("amount"), "paid", false));
                return ok(map("rechargeId", id));
            }
            case "wallet/pay-recharge": {
                Map<String, Object> recharge = recharges.get(data.get("rechargeId").getAsLong());
                if (recharge == null || (boolean) recharge.get("paid")) {
                    return fail("充值单不存在或已支付");
                }
                BigDecimal amount = (BigDecimal) recharge.get("amount");
                switch (data.get("payType").getAsInt()) {
                    case 1:
                        return ok("app_id=ddhy&method=alipay.trade.app.pay&out_trade_no=R" + recharge.get("id")
                                + "&total_amount=" + amount);
                    case 2: {
                        // WeChat's app-pay order, with every field its SDK is handed (WxPay), signed as WeChat does
                        Map<String, Object> order = new TreeMap<>(Map.of("appid", "YOUR_WECHAT_APP_ID",
                                "partnerid", "ddhy", "prepayid", "wx_R" + recharge.get("id"), "package", "Sign=WXPay",
                                "noncestr", Long.toHexString(System.nanoTime()),
                                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
                        StringBuilder signed = new StringBuilder();
                        order.forEach((key, value) -> signed.append(key).append('=').append(value).append('&'));
                        order.put("sign", ApiServer.md5(signed.append("key=ddhy").toString().getBytes()));
                        return ok(new Gson().toJson(order));
                    }
                    case 3:
                        if (money.compareTo(amount) < 0) {
                            return fail("钱包余额不足");
                        }
                        money = money.subtract(amount);
                        point = point.add(BigDecimal.valueOf((int) recharge.get("point")));
                        recharge.put("paid", true);
                        return ok("");
                    default:
                        return fail("不支持的支付方式");
                }
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 1, "msg", msg);
    }

}
