/*
 * Empty package-private class with no members or behavior.
 */
package com.lanvitra.main;

class Placeholder {}
