/*
 * A Comparator that is also Serializable, so a TreeSet or list holding it can be serialized.
 */
package com.cytetor.lib;

import java.io.Serializable;
import java.util.Comparator;

public interface SeriableComparator<E> extends Serializable, Comparator<E>
{

}
