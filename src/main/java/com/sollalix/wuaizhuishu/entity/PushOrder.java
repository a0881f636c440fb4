/*
 * Push payload about an order, where the type names the party being notified. For "merchant" the
 * sender is the order's buyer, and for "user" it is the seller.
 */
package com.sollalix.wuaizhuishu.entity;

public class PushOrder extends PushData {

    public static final String TYPE_MERCHANT = "merchant";

    public static final String TYPE_USER = "user";
    private Order order;

    public PushOrder(PushData data) {
        super(data);
    }

    public User getFrom() {
        // Derives the sender from the order on first call and caches it; any other type, or a
        // missing order or type, leaves from null.
        if (from == null && order != null && type() != null) {
            switch (type()) {
                case TYPE_MERCHANT:
                    from = order.getBuyer();
                    break;
                case TYPE_USER:
                    from = order.getSeller();
                    break;
            }
        }

        return from;
    }

    public Order getOrder() {
        return order;
    }

    public void setFrom(User from) {
        this.from = from;

        // Reverse of getFrom: the sender is written into the order's buyer or seller. setOrder
        // does the same, so the call order of the two setters does not matter.
        if (from != null && order != null && type() != null) {
            switch (type()) {
                case TYPE_MERCHANT:
                    order.setBuyer(from);
                    break;
                case TYPE_USER:
                    order.setSeller(from);
                    break;
            }
        }
    }

    public void setOrder(Order order) {
        this.order = order;

        if (from != null && order != null && type() != null) {
            switch (type()) {
                case TYPE_MERCHANT:
                    order.setBuyer(from);
                    break;
                case TYPE_USER:
                    order.setSeller(from);
                    break;
            }
        }
    }
}
