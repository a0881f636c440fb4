// Stand-in for the LeanCloud SDK's AVIMConversationQuery (not served by Maven Central): finds the
// querying client's conversations in the in-process LocalImServer, the most recently active first.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversationQuery {
    private final AVIMClient client;
    private final Map<String, Object> conditions = new LinkedHashMap<>();
    private List<String> members;
    private AVQuery.CachePolicy policy = AVQuery.CachePolicy.NETWORK_ONLY;
    private int limit = 10;
    private int skip;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /** Kept; every query is answered from the in-process server. */
    public void setQueryPolicy(AVQuery.CachePolicy policy) {
        // The policy is stored but never read, so every query goes to the in-process server; in
        // the LeanCloud SDK it chooses between the cache and the network.
        this.policy = policy;
    }

    /** Conversations whose members are exactly these and the querying client. */
    public AVIMConversationQuery withMembers(List<String> members) {
        this.members = new ArrayList<>(members);
        return this;
    }

    /** Keys are "name" or "attr.KEY" for an attribute. */
    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    public AVIMConversationQuery limit(int limit) {
        setLimit(limit);
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Answers on the main thread with a list the callback may change. */
    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final AVIMException error = client.isOpen() ? null : client.notOpen();
        final List<AVIMConversation> result = new ArrayList<>();
        if (error == null) {
            int matched = 0;
            String clientId = client.getClientId();
            for (LocalImServer.Record record : LocalImServer.conversationsOf(clientId)) {
                if (!matches(record)) {
                    continue;
                }
                if (matched++ < skip) {
                    continue;
                }
                if (result.size() >= limit) {
                    break;
                }
                result.add(client.getConversation(record.id));
            }
        }
        LocalImServer.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? result : null, error);
            }
        });
    }

    private boolean matches(LocalImServer.Record record) {
        if (members != null) {
            HashSet<String> wanted = new HashSet<>(members);
            wanted.add(client.getClientId());
            if (!wanted.equals(new HashSet<>(record.members))) {
                return false;
            }
        }
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            String key = condition.getKey();
            Object actual;
            if (key.startsWith("attr.")) {
                synchronized (LocalImServer.class) {
                    actual = record.attributes.get(key.substring("attr.".length()));
                }
            } else if (key.equals("name")) {
                actual = record.name;
            } else {
                // Any key other than name or an attr. key makes every conversation fail to match,
                // whereas the LeanCloud SDK sends the condition to the server for any field.
                return false;
            }
            if (!same(actual, condition.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Equal values; numbers compare by value, whatever their boxed type. */
    private static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }
}
