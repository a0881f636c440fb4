// Stand-in server's view of one HTTP request: the absolute URL (direct or through the proxy),
// headers, query, and the form or JSON body.
package com.sollalix.wuaizhuishu.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Api and the router read method, URL, headers, query and body through this one view, whichever
 * socket the request came in on. json() gives an empty map for an empty body and raises
 * IllegalArgumentException for a body that is not JSON.
 */
final class Request {
    final String method;
    final HttpUrl url;
    final Headers headers;
    final byte[] body;

    Request(String method, HttpUrl url, Headers headers, byte[] body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    /**
     * A request through the proxy names its absolute URL in the request line; a direct one names
     * the path, and the Host header says which server it meant.
     */
    static Request of(RecordedRequest raw) {
        // getPath() turns an absolute target into "/", so read the request line itself
        String line = raw.getRequestLine();
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        HttpUrl url = target.startsWith("http://") || target.startsWith("https://")
                ? HttpUrl.parse(target)
                : HttpUrl.parse("http://" + raw.getHeader("Host") + target);
        return new Request(raw.getMethod(), url, raw.getHeaders(), raw.getBody().readByteArray());
    }

    String header(String name) {
        return headers.get(name);
    }

    String query(String name) {
        return url.queryParameter(name);
    }

    int queryInt(String name, int fallback) {
        String value = query(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    boolean isForm() {
        String type = header("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    Map<String, String> form() {
        return Api.decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> json() {
        if (body.length == 0) {
            return new LinkedHashMap<>();
        }
        try {
            return (Map<String, Object>) Store.JSON.fromJson(new String(body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalArgumentException("body is not JSON", e);
        }
    }
}
