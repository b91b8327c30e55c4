package info.myun.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * The chat part of the API server stand-in (see {@link ApiServer}), on an in-memory store: customers,
 * messages between two customers, the dictionary, the OSS config, meetings and their items (sign-ups).
 * The signed-in customer of the session is set with {@link #signIn}. Paths are those under /api/.
 * Item status: 1 waiting for agreement, 2 agreed, 3 attended, 4 finished, 5 commented, 0 rejected or cancelled.
 */
public class ChatStore {

    private final Map<Long, Map<String, Object>> customers = new TreeMap<>();
    private final Map<Long, Map<String, Object>> messages = new TreeMap<>();
    private final Map<String, String> dictionary = new LinkedHashMap<>();
    private final Map<String, Object> ossConfig = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> meetings = new TreeMap<>();
    private final Map<Long, Map<String, Object>> items = new TreeMap<>();
    private long lastId;
    private long session;

    public synchronized void signIn(long customerId) {
        session = customerId;
    }

    public synchronized void addCustomer(long id, String nickName, String avatarUrl, int onlineStatus, String offlineTime) {
        customers.put(id, map("id", id, "nick_name", nickName, "avatar_url", avatarUrl,
                "online_status", onlineStatus, "offline_time", offlineTime));
    }

    public synchronized void putDictionary(String key, String value) {
        dictionary.put(key, value);
    }

    public synchronized void setOssConfig(String bucketName, String endPointHead) {
        ossConfig.put("bucketName", bucketName);
        ossConfig.put("endPointHead", endPointHead);
    }

    /** the OSS config with the upload endpoint (the OSS stand-in is {@link ApiServer#baseUrl()}), keys and folder */
    public synchronized void setOssConfig(String bucketName, String endPointHead, String endPoint,
                                          String accessKey, String secretKey, String path) {
        setOssConfig(bucketName, endPointHead);
        ossConfig.put("endPoint", endPoint);
        ossConfig.put("accessKey", accessKey);
        ossConfig.put("secretKey", secretKey);
        ossConfig.put("path", path);
    }

    public long addMessage(long senderId, long receiveId, int type, String json) {
        return addMessage(senderId, receiveId, type, json, 0);
    }

    public synchronized long addMessage(long senderId, long receiveId, int type, String json, long auditId) {
        long id = ++lastId;
        messages.put(id, map("id", id, "type", type, "sender_id", senderId, "receive_id", receiveId, "json", json,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "read", false,
                "audit_id", auditId, "agree_status", 0));
        return id;
    }

    public synchronized long addMeeting(long customerId, String subjectTitle, double point, int duration) {
        long id = ++lastId;
        meetings.put(id, map("id", id, "customer_id", customerId, "subject_title", subjectTitle,
                "point", point, "deposit_point", point / 2, "duration", duration, "address", ""));
        return id;
    }

    public synchronized Map<String, Object> message(long id) {
        return messages.get(id);
    }

    public synchronized Map<String, Object> item(long id) {
        return items.get(id);
    }

    /** whether the message is still there for the customer (not deleted on their side) */
    public synchronized boolean visibleTo(long customerId, long messageId) {
        Map<String, Object> message = messages.get(messageId);
        return message != null && !message.containsKey(side(message, customerId) + "_deleted");
    }

    /** The answer to an /api/ path ({code, msg, data}), or null when the path is not one of the chat's. */
    synchronized Map<String, Object> handle(String path, Map<String, String> p) {
        switch (path) {
            case "chat/load-chat-msg-records": {
                long other = Long.parseLong(p.get("customerId"));
                int size = Integer.parseInt(p.get("pageSize"));
                List<Map<String, Object>> pair = messages.values().stream()
                        .filter(m -> (long) m.get("sender_id") == session && (long) m.get("receive_id") == other
                                || (long) m.get("sender_id") == other && (long) m.get("receive_id") == session)
                        .filter(m -> visibleTo(session, (long) m.get("id")))
                        .collect(Collectors.toList());
                List<Map<String, Object>> rows;
                if (p.containsKey("newestMessageId")) {
                    long newest = Long.parseLong(p.get("newestMessageId"));
                    rows = pair.stream().filter(m -> (long) m.get("id") > newest).limit(size).collect(Collectors.toList());
                } else {
                    Collections.reverse(pair);
                    rows = page(pair, Integer.parseInt(p.get("pageNum")), size);
                }
                Map<String, Object> customer = customers.getOrDefault(other, Map.of());
                return ok(map("offline_time", customer.get("offline_time"),
                        "online_status", customer.getOrDefault("online_status", 0), "rows", rows));
            }
            case "chat/send-chat-msg":
                return ok(addMessage(Long.parseLong(p.get("senderId")), Long.parseLong(p.get("receiveId")),
                        Integer.parseInt(p.get("type")), p.get("json"), 0));
            case "chat/delete-chat-msg": {
                Map<String, Object> message = messages.get(Long.parseLong(p.get("id")));
                if (message == null) {
                    return fail("消息不存在");
                }
                if (Boolean.parseBoolean(p.get("fromBelongUser"))) {
                    message.put("sender_deleted", true);
                }
                if (Boolean.parseBoolean(p.get("clearBelongUserMessages"))) {
                    message.put("receive_deleted", true);
                }
                if (message.containsKey("sender_deleted") && message.containsKey("receive_deleted")) {
                    messages.remove(message.get("id"));
                }
                return ok(null);
            }
            case "chat/agree-view-photo":
            case "chat/reject-view-photo": {
                Map<String, Object> message = messages.get(Long.parseLong(p.get("id")));
                if (message == null || (int) message.get("type") != 6
                        || (long) message.get("audit_id") != Long.parseLong(p.get("audit_id"))) {
                    return fail("请求不存在");
                }
                if ((int) message.get("agree_status") != 0) {
                    return fail("该请求已处理");
                }
                message.put("agree_status", path.startsWith("chat/agree") ? 1 : 2);
                return ok(null);
            }
            case "customer/get-customer": {
                Map<String, Object> customer = customers.get(Long.parseLong(p.get("remoteUserId")));
                return customer == null ? fail("用户不存在") : ok(customer);
            }
            case "basic/get-dictionary":
                return ok(Arrays.stream(p.get("keys").split(",")).filter(dictionary::containsKey)
                        .map(key -> Map.of("field_key", key, "field_value", dictionary.get(key)))
                        .collect(Collectors.toList()));
            case "basic/get-oss-config":
                return ok(ossConfig);
            case "meeting/load-newest-meetings": {
                long customerId = Long.parseLong(p.get("customerId"));
                List<Map<String, Object>> own = meetings.values().stream()
                        .filter(m -> (long) m.get("customer_id") == customerId).collect(Collectors.toList());
                Collections.reverse(own);
                return ok(Map.of("rows", page(own, Integer.parseInt(p.get("pageNum")), Integer.parseInt(p.get("pageSize")))));
            }
            case "meeting/load-newest-meeting-detail": {
                Map<String, Object> meeting = meetings.get(Long.parseLong(p.get("id")));
                return ok(Map.of("rows", meeting == null ? List.of() : List.of(meeting)));
            }
            case "meeting/load-my-meeting": {
                long meetingId = Long.parseLong(p.get("id"));
                int status = Integer.parseInt(p.get("status"));
                return ok(Map.of("rows", items.values().stream()
                        .filter(i -> (long) i.get("meeting_id") == meetingId && (long) i.get("customer_id") == session
                                && (int) i.get("status") == status)
                        .collect(Collectors.toList())));
            }
            case "meeting/sign-meeting": {
                long meetingId = Long.parseLong(p.get("id"));
                if (!meetings.containsKey(meetingId)) {
                    return fail("约会不存在");
                }
                long id = ++lastId;
                items.put(id, map("id", id, "meeting_id", meetingId, "customer_id", session, "status", 1));
                return ok(id);
            }
            case "meeting/agree-meeting":
                return move(p.get("itemId"), 1, Boolean.parseBoolean(p.get("agree")) ? 2 : 0);
            case "meeting/attend-meeting":
                return move(p.get("itemId"), 2, Boolean.parseBoolean(p.get("attend")) ? 3 : 0);
            case "meeting/finish-meeting":
                return move(p.get("itemId"), 3, Boolean.parseBoolean(p.get("finish")) ? 4 : 0);
            case "meeting/comment-meeting": {
                Map<String, Object> result = move(p.get("itemId"), 4, 5);
                if ((int) result.get("code") == 0) {
                    items.get(Long.parseLong(p.get("itemId"))).put("manner_point", Long.parseLong(p.get("mannerPoint")));
                    items.get(Long.parseLong(p.get("itemId"))).put("photo_point", Long.parseLong(p.get("photoPoint")));
                }
                return result;
            }
            default:
                return null;
        }
    }

    private static String side(Map<String, Object> message, long customerId) {
        return (long) message.get("sender_id") == customerId ? "sender" : "receive";
    }

    /** moves an item from status [from] to [to], or fails when it is not in [from] */
    private Map<String, Object> move(String itemId, int from, int to) {
        Map<String, Object> item = items.get(Long.parseLong(itemId));
        if (item == null || (int) item.get("status") != from) {
            return fail("约会状态已变更");
        }
        item.put("status", to);
        return ok(null);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, int pageNum, int pageSize) {
        int from = Math.min((pageNum - 1) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 1, "msg", msg);
    }

    /** a mutable map of the given keys and values (nulls allowed) */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
