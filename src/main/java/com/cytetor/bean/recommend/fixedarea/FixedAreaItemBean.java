/*
 * Serializable item of a fixed area, holding an image address and a display text value.
 */
package com.cytetor.bean.recommend.fixedarea;

import java.io.Serializable;

public class FixedAreaItemBean implements Serializable {

    private static final long serialVersionUID = -6681570475142478562L;
    // 图片地址
    public String imageUrl;

    // 显示值
    public String textValue;

}
