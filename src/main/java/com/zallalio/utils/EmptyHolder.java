/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zallalio.utils;

class EmptyHolder {
}
