/*
 * Moshi adapter whose @ToJson methods make Moshi write Comment, Content, Image, Order and Product
 * as their DatabaseJson snapshots rather than as the entities themselves. Each method only calls
 * the entity's databaseSerialize(), so the nested DatabaseJson classes decide which fields are
 * stored.
 */
package com.sollalix.wuaizhuishu.database.serialize;

import com.squareup.moshi.ToJson;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;

/**
 * Adapter methods that turn entities into the JSON form stored in the database.
 */
public class DatabaseJsonSerializer {

    /**
     * Moshi picks this method by its Comment parameter type, then writes the returned
     * Comment.DatabaseJson with the adapter it has for that type.
     */
    @ToJson
    Comment.DatabaseJson comment(Comment comment) {
        return comment.databaseSerialize();
    }

    @ToJson
    Content.DatabaseJson content(Content content) {
        return content.databaseSerialize();
    }

    @ToJson
    Image.DatabaseJson image(Image image) {
        return image.databaseSerialize();
    }

    @ToJson
    Order.DatabaseJson order(Order order) {
        return order.databaseSerialize();
    }

    @ToJson
    Product.DatabaseJson product(Product product) {
        return product.databaseSerialize();
    }
}
