// Stand-in for the app's own REST server: every ApiService endpoint, answered from the Store.
// Errors are {title, status, detail} as the app's ErrorResult reads them; detail holds the codes
// the app maps (1001-1041 sign-up fields, 2001/2021 stock shortage).
package com.sollalix.wuaizhuishu.server;

import com.sollalix.wuaizhuishu.server.Store.Address;
import com.sollalix.wuaizhuishu.server.Store.Album;
import com.sollalix.wuaizhuishu.server.Store.Comment;
import com.sollalix.wuaizhuishu.server.Store.Image;
import com.sollalix.wuaizhuishu.server.Store.Item;
import com.sollalix.wuaizhuishu.server.Store.Order;
import com.sollalix.wuaizhuishu.server.Store.Payment;
import com.sollalix.wuaizhuishu.server.Store.Product;
import com.sollalix.wuaizhuishu.server.Store.Release;
import com.sollalix.wuaizhuishu.server.Store.Shipment;
import com.sollalix.wuaizhuishu.server.Store.Sts;
import com.sollalix.wuaizhuishu.server.Store.Tag;
import com.sollalix.wuaizhuishu.server.Store.Token;
import com.sollalix.wuaizhuishu.server.Store.User;
import com.sollalix.wuaizhuishu.server.Store.Variation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * Routes each request by trying endpoint patterns in order, turns store records into JSON maps,
 * and turns any failure into an error body. The instance keeps state between calls: args holds the
 * segments of the last successful match, so two handle calls running at once on one instance would
 * overwrite each other's arguments.
 */
final class Api {
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * The values filter[status] accepts; checkout starts an order at payment_pending and the
     * payment notice, sendItems and receiveItems move it along in this listed order, while no
     * method in this class sets canceled.
     */
    private static final List<String> STATUSES = java.util.Arrays.asList(
            "payment_pending", "shipment_pending", "shipment_confirmation", "completed", "canceled");

    private final Store db;
    private final String baseUrl;
    /** Signs the payment parameters (the stand-in has no payment provider keys). */
    private final String paySecret;
    /**
     * Counts the orders this instance creates; checkout appends it zero-padded to six digits after
     * the date, so the 42nd order ends in 000042, and the count never restarts.
     */
    private int orderSequence = 0;
    /**
     * Decoded path segments that * matched in the last successful on() call; route reads them
     * right after the match that set them.
     */
    private List<String> args;

    Api(Store db, String baseUrl) {
        this.db = db;
        this.baseUrl = baseUrl;
        // Drawn once per instance, so payment signatures made by one instance cannot be reproduced
        // by another.
        this.paySecret = db.randomHex(16);
    }

    /** An error answer with the ErrorResult fields. */
    static final class Failure extends RuntimeException {
        final int status;
        final String detail;

        /**
         * detail carries the numeric code the app maps, or null when no code applies; status
         * becomes the HTTP status of the error answer.
         */
        Failure(int status, String title, String detail) {
            super(title);
            this.status = status;
            this.detail = detail;
        }
    }

    /**
     * A null body answers 204 with no body, any POST 201 and everything else 200. A Failure keeps
     * its own status, and any other RuntimeException (a ClassCastException from a wrongly typed
     * JSON field, a NumberFormatException from a bad id, a NullPointerException from a missing
     * field) becomes 400 with the exception text as title.
     */
    MockResponse handle(Request r) {
        Failure failure;
        try {
            Object body = route(r);
            if (body == null) {
                return StandInServer.answer(204, null);
            }
            int status = "POST".equals(r.method) ? 201 : 200;
            return StandInServer.answer(status, body);
        } catch (Failure f) {
            failure = f;
        } catch (RuntimeException e) {
            // a missing or malformed field
            failure = new Failure(400, "Bad request: " + e, null);
        }
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("title", failure.getMessage());
        error.put("status", failure.status);
        error.put("detail", failure.detail);
        return StandInServer.answer(failure.status, error);
    }

    private boolean on(Request r, String method, String pattern) {
        if (!method.equals(r.method)) {
            return false;
        }
        String[] want = pattern.substring(1).split("/");
        String[] have = r.url.encodedPath().substring(1).split("/", -1);
        if (want.length != have.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if ("*".equals(want[i])) {
                found.add(r.url.pathSegments().get(i));
            } else if (!want[i].equals(have[i])) {
                return false;
            }
        }
        args = found;
        return true;
    }

    /**
     * A non-numeric or empty segment, or one beyond int range, answers 404 as a path that names
     * nothing, not 400; for /products/ the empty segment gives 404.
     */
    private int arg(int i) {
        try {
            return Integer.parseInt(args.get(i));
        } catch (NumberFormatException e) {
            throw new Failure(404, "Not found", null);
        }
    }

    /**
     * Patterns are tried top to bottom and the first match wins. Sign-up, sign-in and refresh run
     * before viewer(), so the token check never blocks them; every later endpoint first validates
     * any access token sent, and signedIn then requires one.
     */
    private Object route(Request r) {
        // accounts
        if (on(r, "POST", "/sign-up")) return signUp(r.form());
        if (on(r, "GET", "/sign-in")) return signIn(r.header("Authorization"));
        if (on(r, "GET", "/refresh-token/*")) return refresh(args.get(0));
        // the calls above ignore the access token the app sends along; the rest refuse a stale one
        final User me = viewer(r);
        if (on(r, "GET", "/user")) return user(signedIn(me), me);
        if (on(r, "PATCH", "/user")) return updateUser(signedIn(me), r.json());
        // A comma list such as 3,7 answers each user that exists; an id that is not a number
        // raises NumberFormatException, which handle answers with 400.
        if (on(r, "GET", "/users/*")) return users(args.get(0), me);
        // An unknown user id here gives an empty page, not 404, unlike followers and following,
        // which go through existing.
        if (on(r, "GET", "/users/*/products")) return page(r, published(db.productsOf(arg(0))), p -> product(p, me));
        if (on(r, "GET", "/users/*/followers")) return page(r, followers(existing(arg(0))), u -> user(u, me));
        if (on(r, "GET", "/users/*/following")) return page(r, following(existing(arg(0))), u -> user(u, me));
        if (on(r, "PUT", "/user/following/*")) return follow(signedIn(me), existing(arg(0)), true);
        if (on(r, "DELETE", "/user/following/*")) return follow(signedIn(me), existing(arg(0)), false);
        // catalogue
        if (on(r, "GET", "/categories")) return page(r, new ArrayList<>(db.categories.values()), this::tag);
        if (on(r, "GET", "/featured/user-tags")) return page(r, new ArrayList<>(db.userTags.values()), this::tag);
        if (on(r, "GET", "/albums")) return page(r, albums(), this::album);
        if (on(r, "GET", "/products")) return page(r, published(new ArrayList<>(db.products.values())), p -> product(p, me));
        if (on(r, "GET", "/featured/products")) return page(r, featured(), p -> product(p, me));
        if (on(r, "GET", "/feeds")) return page(r, feed(signedIn(me)), p -> product(p, me));
        // filter[published] defaults to 1; any non-zero value lists published products and 0 lists
        // drafts, and deleted ones are never listed.
        if (on(r, "GET", "/user/products")) return page(r, own(signedIn(me), r.queryInt("filter[published]", 1) != 0), p -> product(p, me));
        // visible hides drafts from everyone but their owner, so another user's draft id answers
        // 404 rather than 403.
        if (on(r, "GET", "/products/*")) return product(visible(arg(0), me), me);
        // A new Product has id 0, which saveProduct takes as the mark of creation, requiring a
        // label and a hero image.
        if (on(r, "POST", "/products")) return product(saveProduct(signedIn(me), new Product(), r.json()), signedIn(me));
        if (on(r, "PATCH", "/products/*")) return patchProduct(r, owned(arg(0), signedIn(me)));
        if (on(r, "DELETE", "/products/*")) return deleteProduct(owned(arg(0), signedIn(me)));
        // comments, likes, favourites
        if (on(r, "GET", "/products/*/comments")) return page(r, comments(visible(arg(0), me)), c -> comment(c, me));
        if (on(r, "POST", "/products/*/comments")) return comment(addComment(signedIn(me), visible(arg(0), signedIn(me)), r.json()), signedIn(me));
        // Liking a comment needs only that the comment id exists; its product is not looked up.
        if (on(r, "PUT", "/user/comment-likes/*")) return mark(signedIn(me).commentLikes, comment(arg(0)).id, true);
        if (on(r, "DELETE", "/user/comment-likes/*")) return mark(signedIn(me).commentLikes, comment(arg(0)).id, false);
        if (on(r, "PUT", "/user/likes/*")) return mark(signedIn(me).likes, visible(arg(0), signedIn(me)).id, true);
        // Unliking takes the raw id without looking up the product, so ids of deleted or unknown
        // products can still be taken out of the set.
        if (on(r, "DELETE", "/user/likes/*")) return mark(signedIn(me).likes, arg(0), false);
        if (on(r, "GET", "/user/favorites")) return page(r, favorites(signedIn(me)), p -> product(p, me));
        if (on(r, "PUT", "/user/favorites/*")) return mark(signedIn(me).favorites, visible(arg(0), signedIn(me)).id, true);
        if (on(r, "DELETE", "/user/favorites/*")) return mark(signedIn(me).favorites, arg(0), false);
        // cart and orders
        if (on(r, "POST", "/cart")) return item(addToCart(signedIn(me), r.form()), signedIn(me));
        if (on(r, "GET", "/cart")) return page(r, cartGroups(signedIn(me)), o -> order(o, me));
        // The wildcard is a comma list of cart item ids; the form carries the address id and the
        // payment method.
        if (on(r, "PUT", "/cart/checkout/*")) return checkout(signedIn(me), args.get(0), r.form());
        // Starts a new payment record for one existing order of the viewer that is still awaiting
        // payment.
        if (on(r, "PUT", "/order/pay/*")) return pay(signedIn(me), args.get(0), r.form().get("method"));
        if (on(r, "GET", "/user/orders")) return page(r, orders(signedIn(me), true, r.query("filter[status]")), o -> order(o, me));
        if (on(r, "GET", "/merchant/orders")) return page(r, orders(signedIn(me), false, r.query("filter[status]")), o -> order(o, me));
        if (on(r, "GET", "/orders/*")) return order(party(signedIn(me), args.get(0)), signedIn(me));
        if (on(r, "PUT", "/order/send-items/*")) return sendItems(signedIn(me), args.get(0), r.json());
        if (on(r, "PUT", "/order/receive-items/*")) return receiveItems(signedIn(me), args.get(0));
        // Either party may read the tracking; it answers 404 until the seller has sent the items.
        if (on(r, "GET", "/order/tracking/*")) return shipment(party(signedIn(me), args.get(0)));
        // account extras
        if (on(r, "GET", "/fund")) return fund(signedIn(me));
        if (on(r, "PATCH", "/fund")) return updateFund(signedIn(me), r.json());
        if (on(r, "GET", "/addressbook")) return page(r, addresses(signedIn(me)), this::address);
        if (on(r, "POST", "/addressbook")) return address(addAddress(signedIn(me), r.json()));
        if (on(r, "GET", "/sts-token")) return sts(signedIn(me));
        if (on(r, "GET", "/app-update")) return update();
        // Nothing matched: 404 naming the method and the raw path.
        throw new Failure(404, "No such endpoint: " + r.method + " " + r.url.encodedPath(), null);
    }

    // ---- accounts ----

    /** The signed-in user, or null without an access token. */
    private User viewer(Request r) {
        String value = r.header("access_token");
        if (value == null) {
            return null;
        }
        Token token = db.accessTokens.get(value);
        // An unknown or expired token is refused with 401 rather than treated as signed out; a
        // token whose expiresAt equals the current time counts as expired.
        if (token == null || token.expiresAt <= System.currentTimeMillis()) {
            throw new Failure(401, "Access token expired or unknown", null);
        }
        // If the token's uid has no user, null results and the request goes on as anonymous.
        return db.users.get(token.uid);
    }

    private static User signedIn(User viewer) {
        if (viewer == null) {
            throw new Failure(401, "Sign-in required", null);
        }
        return viewer;
    }

    /**
     * Checks run in a fixed order and the first one that fails picks the detail code: empty mail
     * 1001, malformed 1002, taken 1003 (409), missing password 1021, empty nickname 1041, taken
     * nickname 1042 (409). A form with mail x and no nickname therefore answers 1002. Mail and
     * nickname are trimmed, the password is kept exactly as sent, and success signs the new user
     * in at once.
     */
    private Map<String, Object> signUp(Map<String, String> form) {
        String mail = trim(form.get("mail"));
        String pass = form.get("pass");
        String nickname = trim(form.get("nickname"));
        if (mail.isEmpty()) throw new Failure(400, "Mail required", "1001");
        if (!MAIL.matcher(mail).matches()) throw new Failure(400, "Mail malformed", "1002");
        if (db.userByMail(mail) != null) throw new Failure(409, "Mail taken", "1003");
        if (pass == null || pass.isEmpty()) throw new Failure(400, "Password required", "1021");
        if (nickname.isEmpty()) throw new Failure(400, "Nickname required", "1041");
        if (db.userByNickname(nickname) != null) throw new Failure(409, "昵称已被占用", "1042");
        User u = db.addUser(db.newId(), mail, pass, nickname);
        return authToken(u.id);
    }

    /**
     * The Basic payload is split at the first colon into mail and password, so a password may
     * contain colons. No colon, an unknown mail and a wrong password all give the same 403 with
     * 1011, and a payload that is not valid Base64 throws IllegalArgumentException, which handle
     * answers with 400.
     */
    private Map<String, Object> signIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new Failure(400, "Basic authorization required", null);
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        User u = colon < 0 ? null : db.userByMail(decoded.substring(0, colon));
        if (u == null || !u.passHash.equals(db.hash(u.salt, decoded.substring(colon + 1)))) {
            throw new Failure(403, "Wrong mail or password", "1011");
        }
        return authToken(u.id);
    }

    /**
     * Removing the refresh token before issuing a new pair makes each one usable once; a second
     * use of the same token gets 401.
     */
    private Map<String, Object> refresh(String refreshToken) {
        Token old = db.refreshTokens.remove(refreshToken);
        if (old == null) {
            throw new Failure(401, "Refresh token unknown", null);
        }
        return authToken(old.uid);
    }

    /**
     * Answers a fresh access and refresh pair plus the uid; both tokens are issued through the
     * Store, where viewer and refresh look them up.
     */
    private Map<String, Object> authToken(int uid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", db.issueAccess(uid).value);
        m.put("refresh_token", db.issueRefresh(uid).value);
        m.put("uid", uid);
        return m;
    }

    /**
     * A partial update: only keys present in the body are touched, and a present null clears
     * signature or avatar. Nickname rules match sign-up, except that keeping one's own nickname is
     * allowed. Fields are applied in turn, so a wrongly typed later field (answered 400) leaves
     * the earlier ones already changed. award_images and tags replace the whole list, and images
     * with neither a known id nor an oss_key are dropped.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> updateUser(User u, Map<String, Object> fields) {
        if (fields.containsKey("nickname")) {
            String nickname = trim((String) fields.get("nickname"));
            if (nickname.isEmpty()) throw new Failure(400, "Nickname required", "1041");
            User other = db.userByNickname(nickname);
            if (other != null && other != u) throw new Failure(409, "昵称已被占用", "1042");
            u.label = nickname;
        }
        if (fields.containsKey("signature")) {
            u.signature = (String) fields.get("signature");
        }
        if (fields.containsKey("avatar")) {
            u.avatarKey = (String) fields.get("avatar");
        }
        if (fields.containsKey("award_images")) {
            List<Integer> awards = new ArrayList<>();
            for (Object o : (List<Object>) fields.get("award_images")) {
                Image im = image((Map<String, Object>) o);
                if (im != null) {
                    awards.add(im.id);
                }
            }
            u.awardImages = awards;
        }
        if (fields.containsKey("tags")) {
            List<Tag> tags = new ArrayList<>();
            for (Object o : (List<Object>) fields.get("tags")) {
                Map<String, Object> t = (Map<String, Object>) o;
                // Only ids of featured user tags are reused; any other id, or none, creates a
                // fresh Tag that is not added to db.userTags and lives only on this user's list.
                Tag known = t.get("id") != null ? db.userTags.get(((Number) t.get("id")).intValue()) : null;
                if (known == null) {
                    known = new Tag();
                    known.id = db.newId();
                    known.label = trim((String) t.get("label"));
                }
                tags.add(known);
            }
            u.tags = tags;
        }
        // Rendered with the user as viewer, so the answer includes the mail.
        return user(u, u);
    }

    private User existing(int uid) {
        User u = db.users.get(uid);
        if (u == null) throw new Failure(404, "No such user", null);
        return u;
    }

    /**
     * One id answers the user; ids joined with commas answer an ArrayResult. The app reads one id
     * both ways (getUser and getUsers share the path), so one user also carries count and data.
     */
    private Map<String, Object> users(String ids, User viewer) {
        List<Object> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            // Ids that parse but name no user are skipped; a list answer simply omits them.
            User u = db.users.get(Integer.parseInt(id.trim()));
            if (u != null) {
                found.add(user(u, viewer));
            }
        }
        if (!ids.contains(",")) {
            if (found.isEmpty()) throw new Failure(404, "No such user", null);
            @SuppressWarnings("unchecked")
            Map<String, Object> one = new LinkedHashMap<>((Map<String, Object>) found.get(0));
            one.put("count", 1);
            one.put("data", found);
            return one;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", found.size());
        m.put("data", found);
        return m;
    }

    /**
     * Scans every user, so the cost grows with the user count, and the order follows db.users
     * iteration.
     */
    private List<User> followers(User of) {
        List<User> list = new ArrayList<>();
        for (User u : db.users.values()) {
            if (u.following.contains(of.id)) list.add(u);
        }
        return list;
    }

    private List<User> following(User of) {
        List<User> list = new ArrayList<>();
        for (int id : of.following) {
            list.add(db.users.get(id));
        }
        return list;
    }

    /**
     * Refuses by identity; both users come from db.users, so the same id gives the same object.
     * mark then answers 204.
     */
    private Object follow(User viewer, User other, boolean on) {
        if (viewer == other) throw new Failure(400, "Cannot follow oneself", null);
        return mark(viewer.following, other.id, on);
    }

    /**
     * Adding an id twice or removing an absent one changes nothing, and the null result makes
     * handle answer 204.
     */
    private static Object mark(java.util.Set<Integer> set, int id, boolean on) {
        if (on) set.add(id); else set.remove(id);
        return null;
    }

    // ---- products ----

    private List<Product> published(List<Product> list) {
        // Keeps published, undeleted products and leaves their order to Store.newestFirst, which
        // featured and feed reuse.
        List<Product> out = new ArrayList<>();
        for (Product p : list) {
            if (p.published && !p.deleted) out.add(p);
        }
        return Store.newestFirst(out);
    }

    private List<Product> featured() {
        List<Product> out = new ArrayList<>();
        for (Product p : published(new ArrayList<>(db.products.values()))) {
            if (p.featured) out.add(p);
        }
        return out;
    }

    /**
     * The viewer's own products count as well as those of everyone the viewer follows.
     */
    private List<Product> feed(User viewer) {
        List<Product> out = new ArrayList<>();
        for (Product p : db.products.values()) {
            if (p.userId == viewer.id || viewer.following.contains(p.userId)) out.add(p);
        }
        return published(out);
    }

    /**
     * Unlike published(), this matches the requested flag exactly, so with false it lists the
     * viewer's drafts.
     */
    private List<Product> own(User viewer, boolean published) {
        List<Product> out = new ArrayList<>();
        for (Product p : db.productsOf(viewer.id)) {
            if (p.published == published && !p.deleted) out.add(p);
        }
        return Store.newestFirst(out);
    }

    /**
     * Inserting at index 0 reverses the iteration order of viewer.favorites; another user's
     * product that is now a draft or deleted is skipped, while the viewer's own drafts stay.
     */
    private List<Product> favorites(User viewer) {
        List<Product> out = new ArrayList<>();
        for (int id : viewer.favorites) {
            Product p = db.products.get(id);
            if (p != null && !p.deleted && (p.published || p.userId == viewer.id)) out.add(0, p);
        }
        return out;
    }

    /**
     * Deleted products are hidden from everyone, their owner included, and drafts from everyone
     * but the owner; a null viewer sees only published products.
     */
    private Product visible(int pid, User viewer) {
        Product p = db.products.get(pid);
        if (p == null || p.deleted || (!p.published && (viewer == null || viewer.id != p.userId))) {
            throw new Failure(404, "No such product", null);
        }
        return p;
    }

    /**
     * Visibility is checked first, so another user's draft answers 404 while another user's
     * published product answers 403.
     */
    private Product owned(int pid, User viewer) {
        Product p = visible(pid, viewer);
        if (p.userId != viewer.id) throw new Failure(403, "Not your product", null);
        return p;
    }

    private Object patchProduct(Request r, Product p) {
        if (r.isForm()) {
            // Only the published flag is read from a form: any value but "0" publishes, a missing
            // field included.
            p.published = !"0".equals(r.form().get("published"));
            p.updatedAt = new Date();
            return product(p, db.users.get(p.userId));
        }
        return product(saveProduct(db.users.get(p.userId), p, r.json()), db.users.get(p.userId));
    }

    /**
     * Serves both create and JSON update. On create (id 0) a non-empty label and a hero image are
     * required; on update a label key must be non-empty, while a null hero_image counts as absent.
     * A new product is stored after the scalar checks but before its variations are checked, so a
     * negative price answers 400 yet leaves the product stored.
     */
    @SuppressWarnings("unchecked")
    private Product saveProduct(User owner, Product p, Map<String, Object> body) {
        boolean isNew = p.id == 0;
        if (isNew || body.containsKey("label")) {
            String label = trim((String) body.get("label"));
            if (label.isEmpty()) throw new Failure(400, "Title required", null);
            p.label = label;
        }
        // A hero_image that names neither a known id nor a non-empty oss_key fails with 400.
        if (isNew || body.get("hero_image") != null) {
            Image hero = image((Map<String, Object>) body.get("hero_image"));
            if (hero == null) throw new Failure(400, "Hero image required", null);
            p.heroImage = hero.id;
        }
        if (body.get("design_images") != null) {
            List<Integer> ids = new ArrayList<>();
            for (Object o : (List<Object>) body.get("design_images")) {
                Image im = image((Map<String, Object>) o);
                if (im != null) ids.add(im.id);
            }
            p.designImages = ids;
        }
        // The category object must carry the id of a known category; one without an id, or with an
        // unknown id, fails with 400.
        if (body.get("category") != null) {
            Object id = ((Map<String, Object>) body.get("category")).get("id");
            if (id == null || !db.categories.containsKey(((Number) id).intValue())) {
                throw new Failure(400, "No such category", null);
            }
            p.category = ((Number) id).intValue();
        }
        if (body.containsKey("inspiration")) p.inspiration = (String) body.get("inspiration");
        if (body.get("copyright") != null) p.copyright = (String) body.get("copyright");
        if (body.containsKey("non_sale")) p.nonSale = Boolean.TRUE.equals(body.get("non_sale"));
        if (body.get("published") != null) p.published = Boolean.TRUE.equals(body.get("published"));
        // The id is assigned here, before the variations below, which record it as their
        // productId.
        if (isNew) {
            p.id = db.newId();
            p.userId = owner.id;
            p.createdAt = new Date();
            db.products.put(p.id, p);
        }
        // The list replaces the product's variations. An entry reuses a stored variation only when
        // its id belongs to this product, so another product's variation is never modified; any
        // other entry creates a new one. A missing price or stock becomes 0, and variations left
        // out of the list stay in db.variations.
        if (body.get("variations") != null) {
            List<Integer> ids = new ArrayList<>();
            for (Object o : (List<Object>) body.get("variations")) {
                Map<String, Object> m = (Map<String, Object>) o;
                Variation v = m.get("id") != null ? db.variations.get(((Number) m.get("id")).intValue()) : null;
                if (v == null || v.productId != p.id) {
                    v = new Variation();
                    v.id = db.newId();
                    v.productId = p.id;
                    db.variations.put(v.id, v);
                }
                v.label = (String) m.get("label");
                v.price = m.get("price") != null ? ((Number) m.get("price")).longValue() : 0;
                v.stock = m.get("stock") != null ? ((Number) m.get("stock")).intValue() : 0;
                if (v.price < 0 || v.stock < 0) throw new Failure(400, "Price and stock must not be negative", null);
                ids.add(v.id);
            }
            p.variations = ids;
        }
        p.updatedAt = new Date();
        return p;
    }

    /**
     * A soft delete: the record stays because orders still reach it through their variations,
     * while every buyer's cart lines for its variations are removed.
     */
    private Object deleteProduct(Product p) {
        p.deleted = true;
        db.cartItems.values().removeIf(i -> db.variations.get(i.variationId).productId == p.id);
        return null;
    }

    /** The image a request names: a known id, or a new record for an uploaded oss_key. */
    private Image image(Map<String, Object> m) {
        // width and height default to 0 and are used only when a new record is made.
        if (m == null) {
            return null;
        }
        int width = m.get("width") != null ? ((Number) m.get("width")).intValue() : 0;
        int height = m.get("height") != null ? ((Number) m.get("height")).intValue() : 0;
        // A known id wins over oss_key and only its caption may change; an unknown id falls
        // through to oss_key.
        if (m.get("id") != null) {
            Image known = db.images.get(((Number) m.get("id")).intValue());
            if (known != null) {
                if (m.containsKey("caption")) known.caption = (String) m.get("caption");
                return known;
            }
        }
        String key = (String) m.get("oss_key");
        // Without a usable key the answer is null, which callers read as no image.
        return key == null || key.isEmpty() ? null : db.newImage(key, width, height, (String) m.get("caption"));
    }

    private List<Album> albums() {
        List<Album> list = new ArrayList<>(db.albums.values());
        // Newest createdAt first.
        Collections.sort(list, (a, b) -> b.createdAt.compareTo(a.createdAt));
        return list;
    }

    // ---- comments ----

    private List<Comment> comments(Product p) {
        // Inserting at index 0 reverses the iteration order of db.comments.
        List<Comment> list = new ArrayList<>();
        for (Comment c : db.comments.values()) {
            if (c.productId == p.id) list.add(0, c);
        }
        return list;
    }

    private Comment addComment(User viewer, Product p, Map<String, Object> body) {
        // The body is trimmed, so a comment of only spaces is refused.
        String text = trim((String) body.get("body"));
        if (text.isEmpty()) throw new Failure(400, "Comment is empty", null);
        Comment c = new Comment();
        c.id = db.newId();
        c.productId = p.id;
        c.userId = viewer.id;
        c.body = text;
        c.createdAt = new Date();
        db.comments.put(c.id, c);
        return c;
    }

    private Comment comment(int cid) {
        Comment c = db.comments.get(cid);
        if (c == null) throw new Failure(404, "No such comment", null);
        return c;
    }

    // ---- cart, checkout, payment, orders ----

    private Item addToCart(User viewer, Map<String, String> form) {
        // A missing variation_id or quantity fails in parseInt and answers 400 before any lookup.
        Variation v = db.variations.get(Integer.parseInt(form.get("variation_id")));
        int quantity = Integer.parseInt(form.get("quantity"));
        if (v == null) throw new Failure(404, "No such variation", null);
        Product p = visible(v.productId, viewer);
        // A variation that is no longer in the product's list, for example one dropped by an edit,
        // is refused even though its record remains.
        if (!p.variations.contains(v.id)) throw new Failure(404, "No such variation", null);
        if (p.userId == viewer.id) throw new Failure(400, "Cannot buy one's own product", null);
        if (p.nonSale) throw new Failure(400, "Not for sale", null);
        if (quantity < 1) throw new Failure(400, "Quantity must be positive", null);
        Item item = null;
        for (Item i : db.cartItems.values()) {
            if (i.buyerId == viewer.id && i.variationId == v.id) item = i;
        }
        // The quantity adds onto any existing line for the same variation, and the sum is checked
        // against stock: with stock 5 and 3 already in the cart, adding 3 fails with 2001 while
        // adding 2 brings the line to 5. Stock is only checked here, not reserved.
        int total = quantity + (item != null ? item.quantity : 0);
        if (total > v.stock) throw new Failure(400, "Not enough stock", "2001");
        if (item == null) {
            item = new Item();
            item.id = db.newId();
            item.buyerId = viewer.id;
            item.variationId = v.id;
            db.cartItems.put(item.id, item);
        }
        item.quantity = total;
        return item;
    }

    /** The cart as one unsaved order per seller, the seller of the newest line first. */
    private List<Order> cartGroups(User viewer) {
        // Cart lines are walked in reverse iteration order; the LinkedHashMap keeps each seller
        // group at the place where its seller is first met.
        Map<Integer, Order> groups = new LinkedHashMap<>();
        List<Item> items = new ArrayList<>(db.cartItems.values());
        Collections.reverse(items);
        for (Item i : items) {
            if (i.buyerId != viewer.id) continue;
            int seller = db.products.get(db.variations.get(i.variationId).productId).userId;
            Order group = groups.get(seller);
            if (group == null) {
                group = new Order();
                // The group keeps id 0, so order() leaves the id out.
                group.number = "cart-" + seller;
                group.buyerId = viewer.id;
                group.sellerId = seller;
                groups.put(seller, group);
            }
            group.items.add(i);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * Checks the address and method first, then each listed id: it must be the viewer's cart line
     * and fit current stock. Lines are grouped into one new order per seller, and only once every
     * check has passed are they taken out of the cart and the orders stored, so a bad id leaves
     * the cart untouched. One payment then covers all the created orders.
     */
    private Map<String, String> checkout(User viewer, String itemIds, Map<String, String> form) {
        Address address = db.addresses.get(Integer.parseInt(form.get("address")));
        if (address == null || address.userId != viewer.id) throw new Failure(400, "No such address", null);
        String method = method(form.get("method"));
        Map<Integer, Order> bySeller = new LinkedHashMap<>();
        for (String id : itemIds.split(",")) {
            Item item = db.cartItems.get(Integer.parseInt(id.trim()));
            if (item == null || item.buyerId != viewer.id) throw new Failure(400, "Not in the cart: " + id, null);
            Variation v = db.variations.get(item.variationId);
            if (item.quantity > v.stock) throw new Failure(400, "Not enough stock", "2001");
            int seller = db.products.get(v.productId).userId;
            Order order = bySeller.get(seller);
            if (order == null) {
                order = new Order();
                order.id = db.newId();
                // The date followed by the six-digit counter; past 999999 the number grows a digit
                // longer.
                order.number = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                        + String.format(Locale.US, "%06d", ++orderSequence);
                order.status = "payment_pending";
                order.createdAt = new Date();
                order.buyerId = viewer.id;
                order.sellerId = seller;
                order.addressId = address.id;
                bySeller.put(seller, order);
            }
            // The price is frozen on the line, so later edits to the variation do not change what
            // the order charges.
            item.unitPrice = v.price;
            order.items.add(item);
        }
        List<Order> created = new ArrayList<>(bySeller.values());
        for (Order o : created) {
            for (Item i : o.items) {
                db.cartItems.remove(i.id);
            }
            db.orders.put(o.number, o);
        }
        return payment(created, method);
    }

    private Map<String, String> pay(User viewer, String number, String method) {
        Order o = db.orders.get(number);
        if (o == null || o.buyerId != viewer.id) throw new Failure(404, "No such order", null);
        if (!"payment_pending".equals(o.status)) throw new Failure(400, "Order is not awaiting payment", null);
        // Stock only falls when a payment is notified, so other paid orders may have used it up
        // since checkout; the check is repeated here.
        if (!inStock(o)) throw new Failure(400, "Not enough stock", "2021");
        return payment(Collections.singletonList(o), method(method));
    }

    /**
     * Only alipay_mobile and wxpay_mobile pass; null is refused too.
     */
    private static String method(String method) {
        if (!"alipay_mobile".equals(method) && !"wxpay_mobile".equals(method)) {
            throw new Failure(400, "Unknown payment method", null);
        }
        return method;
    }

    /**
     * Compares each line with current stock; it refuses payment (2021) and sets the payable flag.
     */
    private boolean inStock(Order o) {
        for (Item i : o.items) {
            if (i.quantity > db.variations.get(i.variationId).stock) return false;
        }
        return true;
    }

    /**
     * Sums frozen unit price times quantity in the same unit as price: two of 1250 and one of 300
     * give 2800.
     */
    private static long total(Order o) {
        long sum = 0;
        for (Item i : o.items) sum += i.unitPrice * i.quantity;
        return sum;
    }

    /**
     * Records a payment over the orders and answers what the app hands to the pay SDK: Alipay's
     * order info fields (values quoted, joined by the app) or WeChat's PayReq fields.
     */
    private Map<String, String> payment(List<Order> orders, String method) {
        Payment pay = new Payment();
        // The trade number starts with T and the first order's number and ends in a random suffix,
        // so repeated payments for one order get different numbers.
        pay.tradeNo = "T" + orders.get(0).number + db.randomHex(2);
        pay.method = method;
        StringBuilder subject = new StringBuilder();
        for (Order o : orders) {
            pay.orderNumbers.add(o.number);
            // One payment's amount is the sum over every order it covers.
            pay.amount += total(o);
            for (Item i : o.items) {
                if (subject.length() > 0) subject.append(',');
                // The subject repeats the product label once per line, joined by commas.
                subject.append(db.products.get(db.variations.get(i.variationId).productId).label);
            }
        }
        // Stored under the trade number, where paymentNotified looks for payments that list an
        // order.
        db.payments.put(pay.tradeNo, pay);
        Map<String, String> params = new LinkedHashMap<>();
        if ("alipay_mobile".equals(method)) {
            params.put("partner", q(db.merchant.get("alipay_partner")));
            params.put("seller_id", q(db.merchant.get("alipay_seller")));
            params.put("out_trade_no", q(pay.tradeNo));
            params.put("subject", q(subject.toString()));
            params.put("body", q(String.join(",", pay.orderNumbers)));
            // The amount is in hundredths and is printed with two decimals: 2800 gives 28.00 and
            // 1999 gives 19.99.
            params.put("total_fee", q(String.format(Locale.US, "%d.%02d", pay.amount / 100, pay.amount % 100)));
            params.put("notify_url", q(baseUrl + "payment/notify/alipay"));
            params.put("service", q("mobile.securitypay.pay"));
            params.put("payment_type", q("1"));
            params.put("_input_charset", q("utf-8"));
            params.put("it_b_pay", q("30m"));
            // The signed text joins the quoted key=value pairs with & in insertion order, before
            // sign and sign_type are added.
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (content.length() > 0) content.append('&');
                content.append(e.getKey()).append('=').append(e.getValue());
            }
            params.put("sign", q(sign(content.toString())));
            params.put("sign_type", q("RSA"));
        } else {
            // The TreeMap sorts the keys, so the parameters come out alphabetically and the signed
            // text is the map's toString form, {appid=..., noncestr=..., ...}.
            Map<String, String> sorted = new TreeMap<>();
            sorted.put("appid", db.merchant.get("wxpay_appid"));
            sorted.put("partnerid", db.merchant.get("wxpay_partner"));
            sorted.put("prepayid", "wx" + pay.tradeNo);
            sorted.put("noncestr", db.randomHex(8));
            // Seconds, not milliseconds.
            sorted.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            sorted.put("package", "Sign=WXPay");
            params.putAll(sorted);
            params.put("sign", sign(sorted.toString()).toUpperCase(Locale.US));
        }
        return params;
    }

    /**
     * Adds no escaping; a null value becomes the quoted text null.
     */
    private static String q(String value) {
        return "\"" + value + "\"";
    }

    /**
     * HMAC-SHA256 over the UTF-8 text keyed with paySecret, Base64-encoded; a missing algorithm
     * surfaces as IllegalStateException, which handle answers with 400.
     */
    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(paySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The provider's notice that the payment covering this order went through. */
    void paymentNotified(String orderNumber) {
        // route never calls this. It throws IllegalStateException unless the order exists, is
        // still payment_pending and a stored payment lists it. Only then is each line's quantity
        // taken from its variation's stock and the status moved on, so a repeated notice fails
        // instead of deducting twice. Stock is not compared with the quantities here.
        Order o = db.orders.get(orderNumber);
        boolean requested = false;
        for (Payment p : db.payments.values()) {
            requested |= p.orderNumbers.contains(orderNumber);
        }
        if (o == null || !requested || !"payment_pending".equals(o.status)) {
            throw new IllegalStateException("No payment requested for a pending order " + orderNumber);
        }
        for (Item i : o.items) {
            db.variations.get(i.variationId).stock -= i.quantity;
        }
        o.status = "shipment_pending";
    }

    /**
     * asBuyer matches buyerId for /user/orders and sellerId for /merchant/orders. An unknown
     * status answers 400, a missing or empty one means all, and inserting at index 0 reverses
     * db.orders' iteration order.
     */
    private List<Order> orders(User viewer, boolean asBuyer, String status) {
        if (status != null && !status.isEmpty() && !STATUSES.contains(status)) {
            throw new Failure(400, "Unknown status " + status, null);
        }
        List<Order> list = new ArrayList<>();
        for (Order o : db.orders.values()) {
            if ((asBuyer ? o.buyerId : o.sellerId) == viewer.id
                    && (status == null || status.isEmpty() || status.equals(o.status))) {
                list.add(0, o);
            }
        }
        return list;
    }

    /**
     * Anyone but the buyer or the seller gets 404, the same answer as for an unknown number.
     */
    private Order party(User viewer, String number) {
        Order o = db.orders.get(number);
        if (o == null || (o.buyerId != viewer.id && o.sellerId != viewer.id)) {
            throw new Failure(404, "No such order", null);
        }
        return o;
    }

    /**
     * Seller only, after payment: records the shipment and moves the order to
     * shipment_confirmation, so a second call fails the status check.
     */
    private Object sendItems(User viewer, String number, Map<String, Object> body) {
        Order o = party(viewer, number);
        if (o.sellerId != viewer.id) throw new Failure(403, "Only the seller sends the items", null);
        if (!"shipment_pending".equals(o.status)) throw new Failure(400, "Order is not awaiting shipment", null);
        String trackingNumber = trim((String) body.get("number"));
        String carrier = trim((String) body.get("carrier_code"));
        // an empty carrier is one the seller confirmed as unknown
        if (trackingNumber.isEmpty()) throw new Failure(400, "Tracking number required", null);
        Shipment s = new Shipment();
        s.id = db.newId();
        s.orderNumber = number;
        s.number = trackingNumber;
        s.carrierCode = carrier;
        db.shipments.add(s);
        o.shipment = s;
        o.status = "shipment_confirmation";
        return null;
    }

    /**
     * Buyer only: completes the order and credits the seller's fund with the order total at frozen
     * prices, once, since a repeat fails the status check.
     */
    private Object receiveItems(User viewer, String number) {
        Order o = party(viewer, number);
        if (o.buyerId != viewer.id) throw new Failure(403, "Only the buyer confirms receipt", null);
        if (!"shipment_confirmation".equals(o.status)) throw new Failure(400, "Order is not on its way", null);
        o.status = "completed";
        db.users.get(o.sellerId).fundTotal += total(o);
        return null;
    }

    // ---- fund, address book, STS, update ----

    private Map<String, Object> fund(User u) {
        // fundTotal only grows, through receiveItems; no method in this class lowers it.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", u.fundTotal);
        m.put("real_name", u.realName);
        m.put("phone_number", u.phoneNumber);
        m.put("alipay_id", u.alipayId);
        return m;
    }

    /**
     * Partial update: absent keys are kept, and a present null clears the field.
     */
    private Map<String, Object> updateFund(User u, Map<String, Object> body) {
        if (body.containsKey("real_name")) u.realName = (String) body.get("real_name");
        if (body.containsKey("phone_number")) u.phoneNumber = (String) body.get("phone_number");
        if (body.containsKey("alipay_id")) u.alipayId = (String) body.get("alipay_id");
        return fund(u);
    }

    /**
     * Inserting at index 0 reverses db.addresses' iteration order.
     */
    private List<Address> addresses(User viewer) {
        List<Address> list = new ArrayList<>();
        for (Address a : db.addresses.values()) {
            if (a.userId == viewer.id) list.add(0, a);
        }
        return list;
    }

    /**
     * name and detail must be non-empty after trimming. The whole address object is copied as
     * sent, other keys included, and answered back as stored.
     */
    @SuppressWarnings("unchecked")
    private Address addAddress(User viewer, Map<String, Object> body) {
        Map<String, Object> fields = (Map<String, Object>) body.get("address");
        if (fields == null || trim((String) fields.get("name")).isEmpty() || trim((String) fields.get("detail")).isEmpty()) {
            throw new Failure(400, "Name and address required", null);
        }
        Address a = new Address();
        a.id = db.newId();
        a.userId = viewer.id;
        a.address = new LinkedHashMap<>(fields);
        db.addresses.put(a.id, a);
        return a;
    }

    /**
     * Random credentials, kept in db.stsTokens under the access key, expiring one hour after
     * issue, in epoch seconds.
     */
    private Map<String, Object> sts(User viewer) {
        Sts s = new Sts();
        s.accessKey = "STS." + db.randomHex(8);
        s.secretKey = db.randomHex(16);
        s.securityToken = db.randomHex(24);
        s.expiration = System.currentTimeMillis() / 1000 + 3600;
        db.stsTokens.put(s.accessKey, s);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_key", s.accessKey);
        m.put("secret_key", s.secretKey);
        m.put("security_token", s.securityToken);
        m.put("expiration", s.expiration);
        return m;
    }

    /** The newest release; the app compares its version code with its own. */
    private Map<String, Object> update() {
        Release newest = null;
        for (Release r : db.releases) {
            // Strict greater-than keeps the first of several releases with the same version code.
            if (newest == null || r.versionCode > newest.versionCode) newest = r;
        }
        if (newest == null) throw new Failure(404, "No release", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version_code", newest.versionCode);
        m.put("version_name", newest.versionName);
        m.put("url", Store.objectUrl(newest.apkKey));
        // The md5 is taken from the APK bytes stored under the bucket path; with no key or no
        // stored bytes it is null.
        byte[] apk = newest.apkKey != null ? db.objects.get(Store.BUCKET + "/" + newest.apkKey) : null;
        m.put("md5", apk != null ? md5(apk) : null);
        m.put("release_notes", newest.notes);
        m.put("force", newest.force);
        return m;
    }

    /**
     * Lowercase hex, two digits per byte, 32 characters.
     */
    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON forms of the records, as the app's entities read them ----

    private <T> Map<String, Object> page(Request r, List<T> all, Function<T, Object> render) {
        // page is held at 1 or more. range defaults to the whole list (1 when the list is empty),
        // and a range of 0 or less becomes 20. With 45 items, page 3 and range 20, the data holds
        // items 40 to 44, with a previous link to page 2 and no next link. A page past the end
        // gives empty data, while count still gives the total.
        int page = Math.max(1, r.queryInt("page", 1));
        int range = r.queryInt("range", all.size() == 0 ? 1 : all.size());
        if (range <= 0) range = 20;
        int from = Math.min(all.size(), (page - 1) * range);
        int to = Math.min(all.size(), from + range);
        List<Object> data = new ArrayList<>();
        for (T t : all.subList(from, to)) data.add(render.apply(t));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", all.size());
        m.put("data", data);
        if (page > 1) m.put("previous", link(r, page - 1, range, "previous"));
        if (to < all.size()) m.put("next", link(r, page + 1, range, "next"));
        return m;
    }

    /** The id, label and type every entity the app reads carries. */
    private static Map<String, Object> entity(int id, String label, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("label", label);
        m.put("type", type);
        return m;
    }

    /**
     * Only page and range are rewritten on the request URL, so filters and other query parameters
     * carry over.
     */
    private Map<String, Object> link(Request r, int page, int range, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("href", r.url.newBuilder().setQueryParameter("page", String.valueOf(page))
                .setQueryParameter("range", String.valueOf(range)).build().toString());
        m.put("title", title);
        return m;
    }

    /**
     * mail appears only when the viewer is this very user. The counts are computed on each render,
     * follower_count by scanning all users and product_count over published products, and
     * following tells whether the viewer follows u.
     */
    private Map<String, Object> user(User u, User viewer) {
        Map<String, Object> m = entity(u.id, u.label, "user");
        m.put("avatar_url", Store.objectUrl(u.avatarKey));
        m.put("signature", u.signature);
        if (viewer == u) m.put("mail", u.mail);
        List<Object> awards = new ArrayList<>();
        // Award ids without an image record give null entries.
        for (int id : u.awardImages) awards.add(image(db.images.get(id)));
        m.put("award_images", awards);
        List<Object> tags = new ArrayList<>();
        for (Tag t : u.tags) tags.add(tag(t));
        m.put("tags", tags);
        m.put("follower_count", followers(u).size());
        m.put("following_count", u.following.size());
        m.put("product_count", published(db.productsOf(u.id)).size());
        m.put("following", viewer != null && viewer.following.contains(u.id));
        return m;
    }

    /**
     * All size URLs point to the same object URL, and null input gives null.
     */
    private Map<String, Object> image(Image im) {
        if (im == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        String url = Store.objectUrl(im.ossKey);
        m.put("id", im.id);
        m.put("type", "image");
        m.put("filemime", im.filemime);
        m.put("filesize", im.filesize);
        m.put("width", im.width);
        m.put("height", im.height);
        m.put("caption", im.caption);
        m.put("thumb_url", url);
        m.put("medium_url", url);
        m.put("large_url", url);
        m.put("xlarge_url", url);
        return m;
    }

    private Map<String, Object> tag(Tag t) {
        Map<String, Object> m = entity(t.id, t.label, "tag");
        return m;
    }

    private Map<String, Object> variation(Variation v) {
        Map<String, Object> m = entity(v.id, v.label, "variation");
        m.put("price", v.price);
        m.put("stock", v.stock);
        return m;
    }

    /**
     * The nested user is rendered with the same viewer, so mail shows when viewers see their own
     * products. The like and comment counts scan all users and comments on each render.
     */
    private Map<String, Object> product(Product p, User viewer) {
        Map<String, Object> m = entity(p.id, p.label, "art");
        m.put("html_url", baseUrl + "products/" + p.id + ".html");
        m.put("user", user(db.users.get(p.userId), viewer));
        m.put("hero_image", image(p.heroImage != null ? db.images.get(p.heroImage) : null));
        m.put("created_at", Store.formatDate(p.createdAt));
        m.put("updated_at", Store.formatDate(p.updatedAt));
        List<Object> designs = new ArrayList<>();
        for (int id : p.designImages) designs.add(image(db.images.get(id)));
        m.put("design_images", designs);
        List<Object> vars = new ArrayList<>();
        for (int id : p.variations) vars.add(variation(db.variations.get(id)));
        m.put("variations", vars);
        m.put("category", p.category != null ? tag(db.categories.get(p.category)) : null);
        m.put("inspiration", p.inspiration);
        m.put("copyright", p.copyright);
        m.put("non_sale", p.nonSale);
        m.put("published", p.published);
        int likes = 0;
        for (User u : db.users.values()) if (u.likes.contains(p.id)) likes++;
        int comments = 0;
        for (Comment c : db.comments.values()) if (c.productId == p.id) comments++;
        m.put("comment_count", comments);
        m.put("like_count", likes);
        m.put("liked", viewer != null && viewer.likes.contains(p.id));
        m.put("favorite", viewer != null && viewer.favorites.contains(p.id));
        return m;
    }

    private Map<String, Object> album(Album a) {
        Map<String, Object> m = entity(a.id, a.label, "album");
        m.put("html_url", baseUrl + "albums/" + a.id + ".html");
        // Album owners are rendered with no viewer, so mail is left out and following is false.
        m.put("user", user(db.users.get(a.userId), null));
        m.put("hero_image", image(db.images.get(a.heroImage)));
        m.put("created_at", Store.formatDate(a.createdAt));
        m.put("updated_at", Store.formatDate(a.createdAt));
        List<Object> designs = new ArrayList<>();
        for (int id : a.designImages) designs.add(image(db.images.get(id)));
        m.put("design_images", designs);
        return m;
    }

    private Map<String, Object> comment(Comment c, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("type", "comment");
        m.put("body", c.body);
        m.put("user", user(db.users.get(c.userId), viewer));
        m.put("created_at", Store.formatDate(c.createdAt));
        // content_id is the id of the commented product.
        m.put("content_id", c.productId);
        int likes = 0;
        for (User u : db.users.values()) if (u.commentLikes.contains(c.id)) likes++;
        m.put("like_count", likes);
        m.put("liked", viewer != null && viewer.commentLikes.contains(c.id));
        return m;
    }

    private Map<String, Object> item(Item i, User viewer) {
        Variation v = db.variations.get(i.variationId);
        // Cart lines never get a unitPrice in this class and follow the variation's current price;
        // ordered lines show the price frozen at checkout, except that a frozen price of 0 also
        // falls back to the current one.
        long unit = i.unitPrice != 0 ? i.unitPrice : v.price;
        Product p = db.products.get(v.productId);
        Map<String, Object> m = entity(i.id, p.label, "product_item");
        m.put("product", product(p, viewer));
        m.put("variation", variation(v));
        m.put("quantity", i.quantity);
        m.put("unit_price", unit);
        m.put("total", unit * i.quantity);
        return m;
    }

    /**
     * Cart groups have id 0 and are rendered without an id.
     */
    private Map<String, Object> order(Order o, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (o.id != 0) m.put("id", o.id);
        m.put("type", "order");
        m.put("number", o.number);
        m.put("status", o.status);
        m.put("created_at", Store.formatDate(o.createdAt));
        m.put("buyer", user(db.users.get(o.buyerId), viewer));
        m.put("seller", user(db.users.get(o.sellerId), viewer));
        List<Object> items = new ArrayList<>();
        for (Item i : o.items) items.add(item(i, viewer));
        m.put("product_items", items);
        // payable needs payment_pending and every line still within current stock, the same rule
        // pay enforces.
        m.put("payable", "payment_pending".equals(o.status) && inStock(o));
        return m;
    }

    private Map<String, Object> shipment(Order o) {
        Shipment s = o.shipment;
        if (s == null) throw new Failure(404, "Not shipped yet", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("type", "shipment");
        m.put("number", s.number);
        m.put("carrier_code", s.carrierCode);
        m.put("carrier_logo", null);
        Map<String, Object> tracking = new LinkedHashMap<>();
        tracking.put("data", events(s));
        m.put("tracking", tracking);
        return m;
    }

    /**
     * Each event is a pair: index 0 holds the time and index 1 the context text.
     */
    static List<Object> events(Shipment s) {
        List<Object> list = new ArrayList<>();
        for (String[] e : s.events) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("time", e[0]);
            m.put("context", e[1]);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> address(Address a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("type", "address");
        m.put("address", a.address);
        return m;
    }

    /**
     * Mapping null to an empty string makes the required-field checks treat a missing field and a
     * blank one alike.
     */
    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Splits on & and then at the first =, URL-decoding both sides, so + becomes a space. A pair
     * without = maps to an empty string and a repeated key keeps its last value, so a=1&b&c=x%20y
     * gives a→1, b→"", c→"x y". A malformed % escape throws IllegalArgumentException.
     */
    static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return form;
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }
}
