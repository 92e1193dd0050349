/*
 * Builds a login JSON with a Base64-encoded ticket as the demo plug-in does, feeds it to
 * PlatformData and decodes the ticket through EncryptUtils. It also checks that EncryptUtils gives
 * null for null or non-Base64 input and round-trips non-ASCII text.
 */
package com.elvano.bcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.crypt.Base64;
import com.selnovel.bcore.platform.internal.PlatformData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The osdk_ticket: Base64 JSON written by the demo plug-in's encoder, read back by PlatformData
 * and GameActivity through EncryptUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void demoTicketReadsBack() throws Exception {
        // demo PluginImpl.getTicket / loginVerify
        JSONObject ticket = new JSONObject();
        ticket.put("user_id", "ab12");
        ticket.put("login_sdk_name", "SingleElvaNoSingle");
        ticket.put("osdk_user_id", "0060000_ab12");
        JSONObject login = new JSONObject();
        login.put("status", 1);
        login.put("data", "");
        // Base64 of the ticket's JSON text; getBytes uses the default charset, which is enough
        // here because every ticket value is ASCII.
        login.put("osdk_ticket", Base64.encode(ticket.toString().getBytes()));

        PlatformData.getInstance().updateLoginData(login.toString());
        // "data" is empty, so the account id "ab12" can only come from user_id inside the decoded
        // ticket.
        assertEquals("ab12", PlatformData.getInstance().getGameData().getAccountId());

        // GameActivity.login
        String info = EncryptUtils.deBase64fromString(login.getString("osdk_ticket"));
        // The decoded text must be the ticket JSON again, so osdk_user_id reads back unchanged.
        assertEquals("0060000_ab12", JsonUtils.parseObject(info).getString("osdk_user_id"));
    }

    @Test
    public void badTicketGivesNull() {
        assertNull(EncryptUtils.deBase64fromString(null));
        // Text with characters outside the Base64 alphabet gives null rather than garbage.
        assertNull(EncryptUtils.deBase64fromString("不是base64!"));
        // Encoding then decoding must keep multi-byte characters and the ampersand intact.
        assertEquals("用户&1001", EncryptUtils.deBase64fromString(EncryptUtils.toBase64fromString("用户&1001")));
    }
}
