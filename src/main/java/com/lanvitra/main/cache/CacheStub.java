/*
 * Declares a package-private class with no fields or methods.
 */
package com.lanvitra.main.cache;

class CacheStub {
}
