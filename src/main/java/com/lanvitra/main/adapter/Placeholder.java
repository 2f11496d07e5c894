/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvitra.main.adapter;

class Placeholder {

}
