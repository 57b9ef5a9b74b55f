/*
 * Builds two UpdateCheckers with the same id on a newly enabled plug-in: switched off, the status
 * is DISABLED; switched on, the check fails to connect.
 */
package com.quarono.knockbackmaster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.StandInServer;

public class UpdateCheckTest {

    @Test
    public void checkSwitchedOffIsDisabledAndAskedOneFailsToConnect() throws Exception {
        KnockbackMaster plugin = (KnockbackMaster) new StandInServer().enable();

        assertEquals(UpdateStatus.DISABLED, new UpdateChecker(plugin, 42721, false).getStatus());
        assertEquals(UpdateStatus.CONNECTION_FAILED, new UpdateChecker(plugin, 42721, true).getStatus());
    }
}
