/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.lanvitra.main.config;

class Placeholder {

}
