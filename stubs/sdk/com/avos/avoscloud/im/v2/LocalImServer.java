// Part of the stand-in for the LeanCloud IM SDK (not served by Maven Central): the conversations,
// their message history and the unread counts of closed clients, kept in this process in place of
// the IM server.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class LocalImServer {

    /** One conversation as the server keeps it. */
    static final class Record {
        final String id;
        final String name;
        final List<String> members;
        final Map<String, Object> attributes;
        final boolean isTransient;
        final long createdAt;
        final List<AVIMMessage> messages = new ArrayList<>();
        Date lastMessageAt;

        Record(String id, String name, List<String> members, Map<String, Object> attributes,
                boolean isTransient, long createdAt) {
            this.id = id;
            this.name = name;
            this.members = members;
            this.attributes = attributes;
            this.isTransient = isTransient;
            this.createdAt = createdAt;
        }

        long lastActivity() {
            return lastMessageAt != null ? lastMessageAt.getTime() : createdAt;
        }
    }

    private static final Map<String, Record> conversations = new LinkedHashMap<>();
    private static final Set<String> openClients = new HashSet<>();
    /** Messages that reached a closed client: client id to conversation id to count. */
    private static final Map<String, Map<String, Integer>> unread = new HashMap<>();
    private static long lastTimestamp;

    private LocalImServer() {
    }

    /** Runs the task on the main thread, after the current call returns, like the SDK does. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static synchronized void setOpen(String clientId, boolean open) {
        if (open) {
            openClients.add(clientId);
        } else {
            openClients.remove(clientId);
        }
    }

    static synchronized boolean isOpen(String clientId) {
        return openClients.contains(clientId);
    }

    static synchronized Record find(String conversationId) {
        return conversations.get(conversationId);
    }

    /** The non-transient conversation with exactly these members, or null. */
    static synchronized Record findByMembers(List<String> members) {
        Set<String> wanted = new HashSet<>(members);
        for (Record record : conversations.values()) {
            if (!record.isTransient && new HashSet<>(record.members).equals(wanted)) {
                return record;
            }
        }
        return null;
    }

    static synchronized Record create(String name, List<String> members,
            Map<String, Object> attributes, boolean isTransient) {
        Record record = new Record(newId(), name, new ArrayList<>(members),
                attributes != null ? new HashMap<>(attributes) : new HashMap<String, Object>(),
                isTransient, System.currentTimeMillis());
        conversations.put(record.id, record);
        return record;
    }

    /** Conversations the client is a member of, the most recently active first. */
    static synchronized List<Record> conversationsOf(String clientId) {
        List<Record> result = new ArrayList<>();
        for (Record record : conversations.values()) {
            if (record.members.contains(clientId)) {
                result.add(record);
            }
        }
        Collections.sort(result, new Comparator<Record>() {
            @Override
            public int compare(Record a, Record b) {
                return Long.compare(b.lastActivity(), a.lastActivity());
            }
        });
        return result;
    }

    /**
     * Stores the message in the conversation's history, stamped with its sender, id and a time
     * later than every earlier message. Returns the members who should receive it.
     */
    static synchronized List<String> store(Record record, AVIMMessage message, String from) {
        long now = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        lastTimestamp = now;
        message.from = from;
        message.conversationId = record.id;
        message.messageId = newId();
        message.timestamp = now;
        record.messages.add(message);
        record.lastMessageAt = new Date(now);

        List<String> receivers = new ArrayList<>();
        for (String member : record.members) {
            if (!member.equals(from)) {
                receivers.add(member);
            }
        }
        return receivers;
    }

    static synchronized void addUnread(String clientId, String conversationId) {
        Map<String, Integer> counts = unread.get(clientId);
        if (counts == null) {
            counts = new LinkedHashMap<>();
            unread.put(clientId, counts);
        }
        Integer count = counts.get(conversationId);
        counts.put(conversationId, count == null ? 1 : count + 1);
    }

    /** The unread counts of a client, which are cleared once taken. */
    static synchronized Map<String, Integer> takeUnread(String clientId) {
        Map<String, Integer> counts = unread.remove(clientId);
        return counts != null ? counts : new LinkedHashMap<String, Integer>();
    }

    /** The newest messages before the given one (all when before is null), oldest first. */
    static synchronized List<AVIMMessage> history(Record record, String beforeId,
            long beforeTimestamp, boolean bounded, int limit) {
        int end = record.messages.size();
        if (bounded) {
            end = 0;
            for (int i = 0; i < record.messages.size(); i++) {
                AVIMMessage m = record.messages.get(i);
                if (m.messageId.equals(beforeId)) {
                    end = i;
                    break;
                }
                if (m.timestamp < beforeTimestamp) {
                    end = i + 1;
                }
            }
        }
        int start = Math.max(0, end - Math.max(limit, 0));
        return new ArrayList<>(record.messages.subList(start, end));
    }

    static synchronized AVIMMessage lastMessage(Record record) {
        return record.messages.isEmpty() ? null
                : record.messages.get(record.messages.size() - 1);
    }
}
