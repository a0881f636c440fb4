package com.sollalix.wuaizhuishu.ui.event;

import com.sollalix.wuaizhuishu.entity.Product;

public class ProductChange {

    public Product product;
    private ChangeType changeType;
    private int productId;

    private ProductChange(Product product, ChangeType changeType, int productId) {
        this.product = product;
        this.changeType = changeType;
        this.productId = productId;
    }

    public static ProductChange deleted(int productId) {
        return new ProductChange(null, ChangeType.DELETED, productId);
    }

    public static ProductChange added(Product product) {
        return new ProductChange(product, ChangeType.ADDED, product.id());
    }

    public static ProductChange changed(Product product) {
        return new ProductChange(product, ChangeType.CHANGED, product.id());
    }
}
