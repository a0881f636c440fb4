/*
 * Holds one page of a result list: the items, a count, and optional links to the previous and next
 * pages. It is filled either by JSON binding through the no-arg constructor or by one of the two
 * constructors below.
 */
package com.sollalix.wuaizhuishu.entity;

public class ArrayResult<T> {

    private int count;
    private Link next;
    private Link previous;
    private T[] data;

    public ArrayResult() {
    }

    public ArrayResult(T[] data, int count, Link previous, Link next) {
        this.data = data;
        this.count = count;
        this.previous = previous;
        this.next = next;
    }

    /**
     * Each present link is an empty Link with null href and title, so callers can only test next()
     * or previous() against null; for example, hasNext=false leaves next null.
     */
    public ArrayResult(T[] data, int count, boolean hasPrevious, boolean hasNext) {
        this.data = data;
        this.count = count;
        if (hasPrevious) {
            previous = new Link();
        }
        if (hasNext) {
            next = new Link();
        }
    }

    public int count() {
        return count;
    }

    public T[] data() {
        return data;
    }

    public Link next() {
        return next;
    }

    public Link previous() {
        return previous;
    }

    public static class Link {
        private String href;
        private String title;

        Link() {
        }
    }
}
