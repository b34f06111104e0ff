/*
 * Checks that FirebaseContainer reads a push message the same way from a message's data map and
 * from a tray notification's Bundle. It also checks that a category it does not know makes the
 * constructor throw.
 */
package com.galridex.galridex.utils;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirebaseContainerTest {

    @Test
    public void pushPayloadFromTrayBundleAndFromDataMapReadTheSameKeys() {
        Map<String, String> data = new HashMap<>();
        data.put("category", "cart_event");
        data.put("cart_id", "c1");
        data.put("assetsUrl", "u");
        data.put("notification_title", "t");
        // The Bundle gets the same four string entries, copied one by one, so both constructors
        // see identical input.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) bundle.putString(e.getKey(), e.getValue());

        for (FirebaseContainer c : new FirebaseContainer[]{new FirebaseContainer(data), new FirebaseContainer(bundle)}) {
            assertEquals(FirebaseContainer.Category.cart_event, c.getCategory());
            assertEquals("c1", c.getCartId());
            assertEquals("u", c.getAssetsUrl());
            assertFalse("a title without a body is no popup", c.isPopup());
        }
        // Adding only the body turns the same message into a popup, so the earlier false came from
        // the missing body.
        bundle.putString("notification_body", "b");
        assertTrue(new FirebaseContainer(bundle).isPopup());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownCategoryIsRefused() {
        Map<String, String> data = new HashMap<>();
        // This value differs from cart_event only in letter case, so the category lookup is
        // case-sensitive and fails with IllegalArgumentException.
        data.put("category", "Cart_Event");
        new FirebaseContainer(data);
    }
}
