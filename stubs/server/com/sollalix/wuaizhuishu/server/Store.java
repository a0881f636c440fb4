// Stand-in for the app server's database: every record the stand-in server keeps, in memory,
// loaded from seed.json at start and changed only by the requests it answers (and the few
// test hooks of StandInServer that stand for the courier's scans and the payment notice).
package com.sollalix.wuaizhuishu.server;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Keeps every record as in-memory maps, each keyed by id, order number or token string, plus the
 * raw bytes and MIME types of uploaded objects under "bucket/key". seeded() reads seed.json from
 * the class path, or else from stubs/server under the working directory, and load() fills the maps
 * in a fixed order: merchant and carriers, categories and user tags, users, then a second pass
 * over users for "following" once all users exist, then products with their variations, albums and
 * releases. Each seed image is drawn as a single-colour PNG, stored as an object, and then
 * recorded as an Image, so its size and type come from the stored bytes. Ids from newId() start at
 * 1001 and count up. Passwords are kept as a SHA-256 of a random salt and the password, and tokens
 * are random hex strings.
 */
final class Store {
    /** The bucket the app uploads to (OssUploadHelper) and the public host of its objects. */
    static final String BUCKET = "time-file";
    static final String OSS_HOST = BUCKET + ".oss-cn-shenzhen.aliyuncs.com";
    static final String SEED_RESOURCE = "com/sollalix/wuaizhuishu/server/seed.json";

    static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Image> images = new LinkedHashMap<>();
    final Map<Integer, Tag> categories = new LinkedHashMap<>();
    final Map<Integer, Tag> userTags = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final Map<Integer, Variation> variations = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Item> cartItems = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>();
    final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    final Map<String, Sts> stsTokens = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    final Map<String, String> objectTypes = new LinkedHashMap<>();
    final List<Shipment> shipments = new ArrayList<>();
    /** Carrier code to the pattern of its tracking numbers. */
    final Map<String, String> carriers = new LinkedHashMap<>();
    final List<Release> releases = new ArrayList<>();
    final Map<String, String> merchant = new LinkedHashMap<>();
    /** Milliseconds an access token lives. */
    long accessTokenLifetime = 2 * 3600 * 1000L;

    private int nextId = 1000;
    private final SecureRandom random = new SecureRandom();

    int newId() {
        return ++nextId;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- records ----

    static class User {
        int id;
        String mail;
        String passHash;
        String salt;
        String label;
        String signature;
        String avatarKey;
        List<Integer> awardImages = new ArrayList<>();
        List<Tag> tags = new ArrayList<>();
        Set<Integer> following = new LinkedHashSet<>();
        Set<Integer> likes = new LinkedHashSet<>();
        Set<Integer> favorites = new LinkedHashSet<>();
        Set<Integer> commentLikes = new LinkedHashSet<>();
        long fundTotal;
        String realName;
        String phoneNumber;
        String alipayId;
    }

    static class Image {
        int id;
        String ossKey;
        String filemime;
        Long filesize;
        int width;
        int height;
        String caption;
    }

    static class Tag {
        int id;
        String label;
    }

    static class Variation {
        int id;
        int productId;
        String label;
        long price;
        int stock;
    }

    static class Product {
        int id;
        int userId;
        String label;
        Integer heroImage;
        List<Integer> designImages = new ArrayList<>();
        List<Integer> variations = new ArrayList<>();
        Integer category;
        String inspiration;
        String copyright = "original";
        boolean nonSale;
        boolean published;
        boolean featured;
        /** Deleted products stay for the orders that hold them. */
        boolean deleted;
        Date createdAt;
        Date updatedAt;
    }

    static class Album {
        int id;
        int userId;
        String label;
        Integer heroImage;
        List<Integer> designImages = new ArrayList<>();
        Date createdAt;
    }

    static class Comment {
        int id;
        int productId;
        int userId;
        String body;
        Date createdAt;
    }

    /** A cart line, and after checkout an order line. */
    static class Item {
        int id;
        int buyerId;
        int variationId;
        int quantity;
        /** Fixed at checkout; 0 while in the cart, where the current price applies. */
        long unitPrice;
    }

    static class Order {
        int id;
        String number;
        String status;
        Date createdAt;
        int buyerId;
        int sellerId;
        int addressId;
        List<Item> items = new ArrayList<>();
        Shipment shipment;
    }

    static class Shipment {
        int id;
        String orderNumber;
        String number;
        String carrierCode;
        /** Newest first. */
        List<String[]> events = new ArrayList<>();
        boolean delivered;
    }

    static class Address {
        int id;
        int userId;
        Map<String, Object> address;
    }

    static class Token {
        String value;
        int uid;
        long expiresAt;
    }

    static class Sts {
        String accessKey;
        String secretKey;
        String securityToken;
        long expiration;
    }

    static class Payment {
        String tradeNo;
        String method;
        List<String> orderNumbers = new ArrayList<>();
        long amount;
    }

    static class Release {
        int versionCode;
        String versionName;
        String notes;
        boolean force;
        String apkKey;
    }

    // ---- helpers over the records ----

    String hash(String salt, String pass) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest((salt + ":" + pass).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    User addUser(int id, String mail, String pass, String nickname) {
        User u = new User();
        u.id = id;
        u.mail = mail;
        u.salt = randomHex(8);
        u.passHash = hash(u.salt, pass);
        u.label = nickname;
        users.put(id, u);
        return u;
    }

    User userByMail(String mail) {
        for (User u : users.values()) {
            if (u.mail.equalsIgnoreCase(mail)) {
                return u;
            }
        }
        return null;
    }

    User userByNickname(String nickname) {
        for (User u : users.values()) {
            if (u.label.equalsIgnoreCase(nickname)) {
                return u;
            }
        }
        return null;
    }

    Token issueAccess(int uid) {
        Token t = new Token();
        t.value = randomHex(16);
        t.uid = uid;
        t.expiresAt = System.currentTimeMillis() + accessTokenLifetime;
        accessTokens.put(t.value, t);
        return t;
    }

    Token issueRefresh(int uid) {
        Token t = new Token();
        t.value = randomHex(16);
        t.uid = uid;
        refreshTokens.put(t.value, t);
        return t;
    }

    Image newImage(String ossKey, int width, int height, String caption) {
        Image im = new Image();
        im.id = newId();
        im.ossKey = ossKey;
        im.width = width;
        im.height = height;
        im.caption = caption;
        byte[] data = objects.get(BUCKET + "/" + ossKey);
        if (data != null) {
            im.filesize = (long) data.length;
            im.filemime = objectTypes.get(BUCKET + "/" + ossKey);
        }
        images.put(im.id, im);
        return im;
    }

    static String objectUrl(String key) {
        return key == null ? null : "http://" + OSS_HOST + "/" + key;
    }

    List<Product> productsOf(int userId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.userId == userId) {
                list.add(p);
            }
        }
        return list;
    }

    static List<Product> newestFirst(List<Product> list) {
        Collections.sort(list, (a, b) -> b.createdAt.compareTo(a.createdAt) != 0
                ? b.createdAt.compareTo(a.createdAt) : b.id - a.id);
        return list;
    }

    // ---- dates ----

    static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return date == null ? null : f.format(date);
    }

    static Date parseDate(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return text == null ? new Date() : f.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad seed date " + text, e);
        }
    }

    // ---- seed ----

    /** The store with the seed data: from the class path, else from the source tree. */
    static Store seeded() throws IOException {
        String json;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                json = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } else {
                File file = new File(System.getProperty("user.dir"), "stubs/server/" + SEED_RESOURCE);
                json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        Store store = new Store();
        store.load(json);
        return store;
    }

    @SuppressWarnings("unchecked")
    void load(String json) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) JSON.fromJson(json);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("merchant")).entrySet()) {
            merchant.put(e.getKey(), String.valueOf(e.getValue()));
        }
        carriers.putAll((Map<String, String>) seed.get("carriers"));
        for (Map<String, Object> m : list(seed, "categories")) {
            Tag t = new Tag();
            t.id = num(m, "id");
            t.label = (String) m.get("label");
            categories.put(t.id, t);
        }
        for (Map<String, Object> m : list(seed, "user_tags")) {
            Tag t = new Tag();
            t.id = num(m, "id");
            t.label = (String) m.get("label");
            userTags.put(t.id, t);
        }
        for (Map<String, Object> m : list(seed, "users")) {
            User u = addUser(num(m, "id"), (String) m.get("mail"), (String) m.get("pass"), (String) m.get("label"));
            u.signature = (String) m.get("signature");
            Image avatar = seedImage((Map<String, Object>) m.get("avatar"));
            u.avatarKey = avatar != null ? avatar.ossKey : null;
        }
        for (Map<String, Object> m : list(seed, "users")) {
            for (Object id : (List<Object>) m.getOrDefault("following", Collections.emptyList())) {
                users.get(num(m, "id")).following.add(((Number) id).intValue());
            }
        }
        for (Map<String, Object> m : list(seed, "products")) {
            Product p = new Product();
            p.id = num(m, "id");
            p.userId = num(m, "user");
            p.label = (String) m.get("label");
            p.category = m.containsKey("category") ? num(m, "category") : null;
            p.inspiration = (String) m.get("inspiration");
            p.nonSale = Boolean.TRUE.equals(m.get("non_sale"));
            p.published = Boolean.TRUE.equals(m.get("published"));
            p.featured = Boolean.TRUE.equals(m.get("featured"));
            p.createdAt = parseDate((String) m.get("created_at"));
            p.updatedAt = p.createdAt;
            p.heroImage = seedImage((Map<String, Object>) m.get("hero_image")).id;
            for (Map<String, Object> im : list(m, "design_images")) {
                p.designImages.add(seedImage(im).id);
            }
            for (Map<String, Object> vm : list(m, "variations")) {
                Variation v = new Variation();
                v.id = newId();
                v.productId = p.id;
                v.label = (String) vm.get("label");
                v.price = ((Number) vm.get("price")).longValue();
                v.stock = num(vm, "stock");
                variations.put(v.id, v);
                p.variations.add(v.id);
            }
            products.put(p.id, p);
        }
        for (Map<String, Object> m : list(seed, "albums")) {
            Album a = new Album();
            a.id = num(m, "id");
            a.userId = num(m, "user");
            a.label = (String) m.get("label");
            a.createdAt = parseDate((String) m.get("created_at"));
            a.heroImage = seedImage((Map<String, Object>) m.get("hero_image")).id;
            for (Map<String, Object> im : list(m, "design_images")) {
                a.designImages.add(seedImage(im).id);
            }
            albums.put(a.id, a);
        }
        for (Map<String, Object> m : list(seed, "releases")) {
            Release r = new Release();
            r.versionCode = num(m, "version_code");
            r.versionName = (String) m.get("version_name");
            r.notes = (String) m.get("release_notes");
            r.force = Boolean.TRUE.equals(m.get("force"));
            releases.add(r);
        }
    }

    /** A seed image: a plain PNG of the given size and colour, stored in the bucket. */
    private Image seedImage(Map<String, Object> m) throws IOException {
        if (m == null) {
            return null;
        }
        int w = num(m, "width");
        int h = num(m, "height");
        String key = (String) m.get("oss_key");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode((String) m.get("color")));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        objects.put(BUCKET + "/" + key, out.toByteArray());
        objectTypes.put(BUCKET + "/" + key, "image/png");
        return newImage(key, w, h, (String) m.get("caption"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) v;
    }

    private static int num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).intValue();
    }
}
