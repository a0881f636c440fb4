/*
 * Checks Product's price and stock summaries, which are computed over its variations with prices
 * in cents, and checks that copying a ProductItem without an id yields an equal item.
 */
package com.sollalix.wuaizhuishu.entity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductTest {

    private static Variation variation(long price, int stock) {
        Variation variation = new Variation();
        variation.setPrice(price);
        variation.setStock(stock);
        return variation;
    }

    @Test
    public void priceRangesAndStockFollowTheVariations() {
        Product product = new Product();
        // With no variations, the range is an empty string and nothing is in stock.
        assertEquals("", product.priceRange());
        assertFalse(product.inStock());

        product.setVariations(new Variation[]{variation(1000, 0), variation(2550, 2), variation(5000, 1)});
        assertEquals("¥ 10 - 50", product.priceRange());
        // The out-of-stock 1000 is dropped, leaving 2550 to 5000 cents, printed as 25.50 and 50.
        assertEquals("¥ 25.50 - 50", product.priceRangeInStock());
        // Total stock is 0 + 2 + 1 = 3 units.
        assertEquals(3, product.totalStock());
        assertTrue(product.inStock());

        product.setVariations(new Variation[]{variation(1000, 0), variation(3000, 0)});
        assertFalse(product.inStock());
        // With nothing in stock, the in-stock range falls back to the full range.
        assertEquals("¥ 10 - 30", product.priceRangeInStock());
    }

    @Test
    public void aCopyOfAnUnsavedItemIsStillWithoutAnId() {
        ProductItem item = new ProductItem();
        // The copy must equal the original even though neither has an id.
        assertEquals(item, new ProductItem(item));
    }
}
