package com.cytetor.lib.view;

/**
 *  标记接口, 不提供任何接口方法
 */
public interface Marker {}
