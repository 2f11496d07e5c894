/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.lanvitra.main.cache;

public interface CacheMarker {
}
