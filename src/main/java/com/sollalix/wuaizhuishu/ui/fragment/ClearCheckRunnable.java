/*
 * Unchecks the cart's check-all box through the mapper's fragment; CartResultMapper posts it after
 * each non-empty cart page.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class ClearCheckRunnable implements Runnable {

    final CartResultMapper mapper;

    ClearCheckRunnable(CartResultMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        mapper.fragment.checkAllBox.setChecked(false);
    }
}
