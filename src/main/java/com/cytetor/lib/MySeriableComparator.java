package com.cytetor.lib;

import com.cytetor.bean.http.SingleProduct;
import com.cytetor.bean.recommend.category.CategoryDetailItem;
import com.cytetor.bean.upcoming.UpComingDetailBean;

/**
 * Orders by productId ignoring case and returns 0 when the productIds match. rhs is cast to
 * lhs's class, so mixed types throw ClassCastException. Any other type
 * never matches.
 */
public class MySeriableComparator<E> implements SeriableComparator<E>
{

    private static final long serialVersionUID = 8778616520229127228L;

    @Override
    public int compare( E lhs, E rhs )
    {
        if ( lhs instanceof CategoryDetailItem )
        {
            return ((CategoryDetailItem) lhs).productId.compareToIgnoreCase(((CategoryDetailItem) rhs).productId);
        }
        else if ( lhs instanceof SingleProduct )
        {
            return ((SingleProduct) lhs).productId.compareToIgnoreCase(((SingleProduct) rhs).productId);
        }

        else if ( lhs instanceof UpComingDetailBean )
        {
            return ((UpComingDetailBean) lhs).productId.compareToIgnoreCase(((UpComingDetailBean) rhs).productId);
        }

        else if ( lhs instanceof SingleProduct )
        {
            return ((SingleProduct) lhs).productId.equalsIgnoreCase(((SingleProduct) rhs).productId) ? 0 : 1;
        }

        else
            return 1;

    }

}
