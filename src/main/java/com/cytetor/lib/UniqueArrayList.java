/*
 * An ArrayList that accepts only elements its comparator treats as new, tracking them in a
 * parallel TreeSet. Only add and addAll consult the set before inserting.
 */
package com.cytetor.lib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class UniqueArrayList<E> extends ArrayList<E>
{
    private static final long serialVersionUID = 8683452581122892189L;

    private TreeSet<E> set;

    public UniqueArrayList( SeriableComparator<E> comparator )
    {
        set = new TreeSet<E>( comparator );
    }

    // Override the add operation to stop adding duplicate objects
    @Override
    public boolean add( E str )
    {
        return set.add( str ) ? super.add( str ) : false;
    }

    // Override add all for duplicate removal
    @Override
    public boolean addAll( Collection<? extends E> c )
    {
        // Removes duplicates against earlier elements and within c itself. Returns false when
        // nothing new was added.
        Object[] objects = c.toArray();
        List<E> accepted = new ArrayList<E>();
        for ( int i = 0; i < objects.length; i++ )
        {
            if ( set.add( (E) objects[i] ) )
            {
                accepted.add( (E) objects[i] );
            }
        }
        return super.addAll( accepted );
    }
}
