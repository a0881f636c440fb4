/*
 * Lookup table from each Order.Status ordinal to a case number from 1 to 4, where any status not
 * listed keeps 0. Each entry is set in its own try block, so a missing enum constant throws
 * NoSuchFieldError and skips only that one entry.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Order;

class OrderStatusSwitchMap {

    // Maps each order status to its switch case number.
    static final int[] ORDER_STATUS_CASES = new int[Order.Status.values().length];

    static {
        try {
            ORDER_STATUS_CASES[Order.Status.payment_pending.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ORDER_STATUS_CASES[Order.Status.shipment_pending.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ORDER_STATUS_CASES[Order.Status.shipment_confirmation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ORDER_STATUS_CASES[Order.Status.completed.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
