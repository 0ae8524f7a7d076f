/*
 * A single-method callback that hands back one result of type T.
 */
package com.cytetor.lib;

public interface ValueCallback<T>
{
    void onResult(T val);
}
