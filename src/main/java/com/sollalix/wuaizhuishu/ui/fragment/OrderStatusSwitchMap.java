/*
 * A table built once at class load from Order.Status ordinals. payment_pending gives 1,
 * shipment_pending 2, shipment_confirmation 3, completed 4, and every other status 0.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Order;

// Maps Order.Status constants to switch case indexes.
class OrderStatusSwitchMap {
    /**
     * Indexed by Status ordinal. Slots for constants not assigned below keep the default 0.
     */
    static final int[] ORDER_STATUS_CASES = new int[Order.Status.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at runtime skips only its
        // own slot.
        try {
            // The array length follows values().length, so adding a Status constant grows the
            // table and leaves the new slot at 0.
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
