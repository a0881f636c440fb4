/*
 * Each @ToJson method lets Moshi write an entity by first converting it to its Json class and then
 * writing that object with the Json class's own adapter. Only writing is covered: with no
 * @FromJson methods here, each type is read with the adapter Moshi would use without this class.
 */
package com.sollalix.wuaizhuishu.network.adapter;

import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.squareup.moshi.ToJson;

/**
 * Adapter methods that turn entities into their request form (the RESTful Json classes). Reading
 * falls through to the plain adapters.
 */
public class JsonTypeAdapter {

    @ToJson
    AddressItem.Json addressItem(AddressItem item) {
        return item.serialize();
    }

    @ToJson
    Content.Json album(Album album) {
        return album.serialize();
    }

    @ToJson
    Comment.Json comment(Comment comment) {
        return comment.serialize();
    }

    @ToJson
    Fund.Json fund(Fund fund) {
        return fund.serialize();
    }

    @ToJson
    Image.Json image(Image image) {
        return image.serialize();
    }

    @ToJson
    Product.Json product(Product product) {
        return product.serialize();
    }

    @ToJson
    Shipment.Json shipment(Shipment shipment) {
        // Shipment's request form comes from serialize_2, not serialize.
        return shipment.serialize_2();
    }
}
