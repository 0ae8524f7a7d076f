/*
 * Describes one action with no arguments and no result; ShowOnceAction implements it.
 */
package com.cytetor.recommend;

public interface Action {

    void execute();
}
