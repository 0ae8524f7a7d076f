/*
 * Pins down the behaviour of CommonUtils: input checks, number and count formatting, HTML
 * stripping, date parsing and arithmetic, link binding, URL parameter picking and click
 * debouncing. Each test calls the static helpers directly. Only the link test needs a TextView,
 * and the click test relies on the timing state that isFastClick keeps between calls.
 */
package com.cytetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cytetor.d.StringListListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The checks and conversions the address form, checkout, order screens and sale lists rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonUtilsTest {

    @Test
    public void addressFormChecks() {
        assertTrue(CommonUtils.isEmpty(null));
        assertTrue(CommonUtils.isEmpty("  "));
        // The literal text null counts as empty too, alongside a real null and blank strings.
        assertTrue(CommonUtils.isEmpty("null"));
        assertTrue(CommonUtils.isValidName("张三"));
        // A single digit among the characters is enough to reject a name.
        assertFalse(CommonUtils.isValidName("张3"));
        assertTrue(CommonUtils.isPhoneNumber("13800138000"));
        // A phone number needs exactly eleven digits and a leading 1; ten digits fail, and so does
        // a leading 2.
        assertFalse(CommonUtils.isPhoneNumber("1380013800"));
        assertFalse(CommonUtils.isPhoneNumber("23800138000"));
        // the detail address and the comment are refused when only tags or emoji are left
        assertTrue(CommonUtils.isBlankAfterStrip("<b></b> \uD83D\uDE00"));
        assertFalse(CommonUtils.isBlankAfterStrip("朝阳路 1号"));
    }

    @Test
    public void amountsAndCounts() {
        assertEquals(12.5, CommonUtils.parseDouble("12.50"), 0);
        // The thousands comma is dropped before parsing, so 1,299 reads as 1299.
        assertEquals(1299.0, CommonUtils.parseDouble("1,299"), 0);
        // unreadable postage counts as none, so the free-shipping text shows
        assertEquals(0.0, CommonUtils.parseDouble("免运费"), 0);
        // Null also gives 0.0 instead of throwing.
        assertEquals(0.0, CommonUtils.parseDouble(null), 0);
        assertEquals("999", CommonUtils.formatCount(999));
        // Large counts are shown in units of 万 with one decimal, while 999 stays as plain digits.
        // 12345 is 1.2345 万 and shows as 1.2; 30050 is 3.005 万 and shows as 3, because a zero
        // decimal is dropped.
        assertEquals("1.2万", CommonUtils.formatCount(12345));
        assertEquals("3万", CommonUtils.formatCount(30050));
    }

    @Test
    public void serverTextLosesItsMarkup() {
        // Tags are removed and entities are decoded, so &amp; becomes &.
        assertEquals("满100减10 & 包邮", CommonUtils.stripHtml("<p>满100减10 &amp; 包邮</p>"));
        // Entity decoding also applies to bare text such as image paths, so a query string ends up
        // with plain ampersands.
        assertEquals("/img/a.jpg?w=1&h=2", CommonUtils.stripHtml("/img/a.jpg?w=1&amp;h=2"));
        // Null passes through as null.
        assertNull(CommonUtils.stripHtml(null));
    }

    @Test
    public void saleStartTimes() {
        long start = CommonUtils.parseTimeMillis("2014-12-16 08:30");
        long now = CommonUtils.parseTimeMillis("2014-12-15 23:59:59");
        // getDayDifference counts calendar days from the second time to the first. From 23:59:59
        // on the 15th to 08:30 on the 16th is under nine hours, yet it counts as 1; swapping the
        // two gives -1.
        assertEquals(1, CommonUtils.getDayDifference(start, now));
        // A date-only string is also accepted, and two times on the same calendar day differ by 0.
        assertEquals(0, CommonUtils.getDayDifference(now, CommonUtils.parseTimeMillis("2014-12-15")));
        assertEquals(-1, CommonUtils.getDayDifference(now, start));
        // getMonth is 1-based, so December gives 12.
        assertEquals(12, CommonUtils.getMonth(start));
        assertEquals(16, CommonUtils.getDayOfMonth(start));
        // 08:30 gives 8 as the 12-hour hour.
        assertEquals(8, CommonUtils.getHour12(start));
        assertEquals(30, CommonUtils.getMinute(start));
        // the upcoming list drops entries whose start it cannot read
        assertEquals(-1, CommonUtils.parseTimeMillis("16/12/2014"));
        assertEquals(-1, CommonUtils.parseTimeMillis(""));
    }

    @Test
    public void recommendLinkOpensThroughTheListener() {
        final LinkedList<String> opened = new LinkedList<String>();
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // replaceLinkData turns the bare URL into a link that ends at the following space. The
        // leading text and its line break are still in place after Html.fromHtml.
        String html = CommonUtils.replaceLinkData("好物推荐\nhttp://www.mall.example/product/detail?pid=7 抢");
        view.setText(Html.fromHtml(html));
        // bindUrlSpans makes the link clickable, and a click hands its URL to the listener as the
        // key.
        CommonUtils.bindUrlSpans(view, new StringListListener() {
            @Override
            public void onStringList(LinkedList<String> values, String key) {
                opened.add(key);
            }
        });
        Spanned text = (Spanned) view.getText();
        assertTrue(text.toString().startsWith("好物推荐\n"));
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There is exactly one link, and the trailing 抢 is not part of it.
        assertEquals(1, links.length);
        links[0].onClick(view);
        assertEquals(Arrays.asList("http://www.mall.example/product/detail?pid=7"), opened);
    }

    @Test
    public void loginCallbackParams() {
        HashMap<String, String> params = CommonUtils.parseUrlParams(
                "http://www.shop.example/toutiaologin/callback?code=abc&state=temaiapp&x=1",
                new ArrayList<String>(Arrays.asList("code", "state")));
        // Only the requested names are kept; x is present in the URL but left out.
        assertEquals(2, params.size());
        assertEquals("abc", params.get("code"));
        assertEquals("temaiapp", params.get("state"));
        // A URL with no query gives an empty map, not null.
        assertTrue(CommonUtils.parseUrlParams("http://www.mall.example/product/detail",
                new ArrayList<String>(Arrays.asList("pid"))).isEmpty());
    }

    @Test
    public void secondQuickClickIsDropped() {
        // The first call records the click time and its result is not checked. The second call,
        // moments later, counts as a fast click.
        CommonUtils.isFastClick();
        assertTrue(CommonUtils.isFastClick());
    }
}
