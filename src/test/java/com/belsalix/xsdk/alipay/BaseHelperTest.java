/*
 * Checks that BaseHelper turns a separator-joined key=value string into JSON and reads a stream
 * into a single string.
 */
package com.belsalix.xsdk.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseHelperTest {

    @Test
    public void stringsBecomeJsonAndStreamsText() throws Exception {
        // Only the first '=' splits a pair, so b keeps "x=y". The well-formed "c=3" after the pair
        // "broken", which has no '=', does not appear in the result.
        JSONObject json = BaseHelper.string2JSON("a=1&b=x=y&broken&c=3", "&");
        assertEquals("1", json.getString("a"));
        assertEquals("x=y", json.getString("b"));
        assertFalse(json.has("c"));

        // The line breaks are dropped, so "line1\nline2\n" comes back as "line1line2".
        assertEquals("line1line2", BaseHelper.convertStreamToString(
                new ByteArrayInputStream("line1\nline2\n".getBytes("UTF-8"))));
    }
}
