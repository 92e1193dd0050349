/*
 * Exercises JsonUtils and the SDK's own JSONObject and JSONArray along four paths. It builds a
 * result around nested plug-in JSON and parses it back, and walks an array of SDK entries into
 * string maps. It also checks that malformed or non-object text gives null, and that snake_case
 * JSON fields bind into WebTitle beans. Each test stands alone and uses only literal inputs.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.paysdk.view.WebTitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON as the SDK writes it (PlatformCallback) and reads it (GameActivity, PlatformHandler,
 * WebClient's extend_params).
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void loginResultKeepsNestedDataForTheGame() {
        // PlatformCallback.loginResult: the plug-in's text becomes "data"
        String plugin = "{\"status\":1,\"userinfo\":{\"user_id\":\"ab12\"},\"osdk_ticket\":\"dGlj\"}";
        JSONObject jo = new JSONObject();
        jo.put("code", 1);
        // Parsed first so "data" is stored as an object, not as a quoted string; the instanceof
        // checks below rely on that.
        jo.put("data", JsonUtils.parseObject(plugin));
        jo.put("msg", "login success");

        // GameActivity.login
        JSONObject result = JsonUtils.parseObject(jo.toJSONString());
        assertEquals(1, result.getIntValue("code"));
        Object data = result.get("data");
        assertTrue(data instanceof JSONObject);
        assertTrue(((JSONObject) data).get("userinfo") instanceof JSONObject);
        // data.toString() must give JSON text that parses again, the way the game reads the ticket
        // out of "data".
        assertEquals("dGlj", JsonUtils.parseObject(data.toString()).getString("osdk_ticket"));
        // Absent keys give defaults rather than exceptions: 0 from getIntValue and null from
        // getString.
        assertEquals(0, result.getIntValue("absent"));
        assertNull(result.getString("absent"));
    }

    @Test
    public void sdkListEntriesReparse() {
        // PlatformHandler.attachBaseContext
        JSONObject json = JsonUtils.parseObject("{\"sdk_list\":[{\"sdk_id\":\"0065022\",\"sdk_type\":\"0\",\"gameid\":1001},"
                + "{\"sdk_id\":\"0010000\",\"sdk_type\":\"2\"}]}");
        JSONArray array = json.getJSONArray("sdk_list");
        assertEquals(2, array.size());
        List<String> ids = new ArrayList<String>();
        // Each element comes back as a JSONObject; turning it into text and parsing it again must
        // keep every field.
        for (Object o : array) {
            assertTrue(o instanceof JSONObject);
            JSONObject entry = JsonUtils.parseObject(StringUtil.toString(o));
            ids.add(entry.getString("sdk_id"));
            Map<String, String> map = StringUtil.jsonToMap(entry);
            assertEquals(entry.getString("sdk_type"), map.get("sdk_type"));
        }
        // Array order is kept, and leading zeros survive because sdk_id is a JSON string, so
        // "0065022" stays as written.
        assertEquals("[0065022, 0010000]", ids.toString());
        // gameid is the JSON number 1001, yet jsonToMap yields its text "1001".
        assertEquals("1001", StringUtil.jsonToMap(JsonUtils.parseObject(StringUtil.toString(array.get(0)))).get("gameid"));
        assertNull(json.getJSONArray("absent"));
    }

    @Test
    public void badTextGivesNull() {
        assertNull(JsonUtils.parseObject("not json"));
        assertNull(JsonUtils.parseObject("{\"code\":"));
        assertNull(JsonUtils.parseObject(""));
        assertNull(JsonUtils.parseObject((String) null));
        // A top-level array is not an object, so it gives null just like broken text.
        assertNull(JsonUtils.parseObject("[1,2]"));
        // The bean overload fails the same way: null, not a half-filled object.
        assertNull(JsonUtils.parseObject("{\"title\":", WebTitle.class));
    }

    @Test
    public void beanFieldsFollowJsonFieldNames() throws Exception {
        // WebClient.parseData: extend_params -> WebTitle; "inherit" fills LeftButton.extend
        String text = "{\"title\":\"支付\",\"left_button\":{\"style\":3,\"close_confirm\":1,"
                + "\"close_title\":\"提示\",\"inherit\":1}}";
        // The byte overload must decode UTF-8, which the non-ASCII title and close_title check.
        WebTitle title = JsonUtils.parseObject(text.getBytes("UTF-8"), WebTitle.class);

        assertEquals("支付", title.getTitle());
        assertEquals(Integer.valueOf(3), title.getLeftButton().getStyle());
        assertTrue(title.getLeftButton().needConfirm());
        assertEquals("提示", title.getLeftButton().getCloseTitle());
        assertEquals(Integer.valueOf(1), title.getLeftButton().getExtend());
        // right_button is absent, so that bean stays null.
        assertNull(title.getRightButton());
    }
}
