/*
 * Calls the application's count and domain callbacks directly with message texts and reads the
 * results through CytetorApplication's static getters. A call's results are the state the next
 * call starts from, which is what the keep-until-sent and add-to-old cases check.
 */
package com.cytetor.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the application keeps for every screen: the badge counts and the image domain. */
@RunWith(RobolectricTestRunner.class)
public class CytetorApplicationTest {

    @Test
    public void userCountsAreKeptUntilTheServerSendsThemAgain() {
        OrderCountCallback callback = new OrderCountCallback();
        callback.onSuccess("{\"result\":{\"pending\":\"2\",\"waitcartgo\":\"1\",\"shoppingnum\":\"5\"}}", "");
        assertEquals(2, CytetorApplication.getUnpayCount());
        assertEquals(1, CytetorApplication.getDeliveryCount());
        assertEquals(5, CytetorApplication.getCartCount());

        // pending is empty and waitcartgo is missing, so unpay stays 2 and delivery stays 1, while
        // the present "0" resets the cart count.
        callback.onSuccess("{\"result\":{\"shoppingnum\":\"0\",\"pending\":\"\"}}", "");
        assertEquals(2, CytetorApplication.getUnpayCount());
        assertEquals(1, CytetorApplication.getDeliveryCount());
        assertEquals(0, CytetorApplication.getCartCount());
    }

    @Test
    public void newAssessmentsAddToTheOldCount() {
        // The constructor's 5 is the old count: "3.0" parses to 3, which becomes the remind count,
        // and old becomes 5 + 3 = 8.
        new AssessmentCountCallback(5).onSuccess("{\"result\":{\"count\":\"3.0\"}}", "");
        assertEquals(8, CytetorApplication.getAssessmentCountOld());
        assertEquals(3, CytetorApplication.getAssessmentCountRemind());
    }

    @Test
    public void imagePathsResolveUnderTheServedDomain() {
        DomainCallback callback = new DomainCallback();
        callback.applyDomain("http://img.store.example");
        // The empty domain leaves the earlier one in place. resolveUrl joins with one slash
        // whether or not the path starts with one, and returns an empty path as empty.
        callback.applyDomain("");
        assertEquals("http://img.store.example/pic/a.jpg", CytetorApplication.resolveUrl("/pic/a.jpg"));
        assertEquals("http://img.store.example/pic/a.jpg", CytetorApplication.resolveUrl("pic/a.jpg"));
        assertEquals("", CytetorApplication.resolveUrl(""));
    }
}
