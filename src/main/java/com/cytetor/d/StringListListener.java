/*
 * Callback that receives a LinkedList of strings together with a key string.
 */
package com.cytetor.d;

import java.util.LinkedList;

public interface StringListListener {
    public void onStringList(LinkedList<String> values, String key);
}
