/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cytetor.d;

public class Placeholder {
}
