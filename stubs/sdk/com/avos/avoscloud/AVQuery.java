// Stand-in for the LeanCloud SDK's AVQuery (not served by Maven Central): only its cache policies,
// which the IM query accepts.
package com.avos.avoscloud;

public class AVQuery {

    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE
    }
}
