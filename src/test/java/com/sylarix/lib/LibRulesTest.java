/*
 * Robolectric tests of two library rules. BlockingManager notifies its listeners once when the
 * first block opens, and once when the last open block is released. GlobalConstants reads the
 * shipped settings file through the context it holds; a missing key, or no context at all, gives
 * back the caller's default.
 */
package com.sylarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The rules under the game's cover and settings: nested blocking sections and the shipped
 * settings file with its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @Test
    public void touchesComeBackOnlyAfterTheLastBlock() {
        final List<String> heard = new ArrayList<>();
        BlockingManager.addBlockingListener(new BlockingManager.IBlockingSectionListener() {
            public void onEnterBlockingSection() {
                heard.add("enter");
            }

            public void onLeaveBlockingSection() {
                heard.add("leave");
            }
        });
        UUID first = BlockingManager.block();
        UUID second = BlockingManager.block();
        // Releasing the same id twice, or an id that was never handed out, does not count as a
        // release; the listener hears "leave" only when second goes too.
        BlockingManager.unblock(first);
        BlockingManager.unblock(first);
        BlockingManager.unblock(UUID.randomUUID());
        assertEquals("[enter]", heard.toString());
        BlockingManager.unblock(second);
        assertEquals("[enter, leave]", heard.toString());
    }

    @Test
    public void settingsComeFromTheShippedFileElseDefaults() {
        // GameApplication gave GlobalConstants its context at start.
        assertEquals("amazon", GlobalConstants.getString("SwrveStore", ""));
        assertEquals(5000, GlobalConstants.getInt("VideoAdAbortTimer", 1));
        assertTrue(GlobalConstants.getBool("HelpshiftPushNotificationsEnabled", false));
        // AdColonyAppId is not in the shipped file, so the default 7 comes back.
        assertEquals(7, GlobalConstants.getInt("AdColonyAppId", 7));
        assertFalse(GlobalConstants.getBool("NoSuchKey", false));
        // With no context the file can't be read, so every getter returns its default; the
        // application context is put back afterwards for later tests.
        GlobalConstants.setAlternativeExternalContext(null);
        assertEquals("x", GlobalConstants.getString("SwrveStore", "x"));
        GlobalConstants.setAlternativeExternalContext(RuntimeEnvironment.getApplication());
    }
}
