/*
 * Declares no fields, constructors or methods, so its instances carry no state.
 */
package com.cytetor.lib.view;

public class EmptyHolder { 
}
