/*
 * Checks the two lookups of ErrorCodes: serverCodeMapper turns each known code, the server's codes
 * and the client's own network codes, into its message, and serverResponseType classes a code by
 * its thousands digit.
 */
package com.dallero.sdk;

import static org.junit.Assert.assertEquals;

import com.dallero.sdk.ADView.ADUtils.ErrorCodes;

import org.junit.Test;

public class ErrorCodesTest {

    @Test
    public void mapsEachCodeToItsMessage() {
        assertEquals("SUCCESS", ErrorCodes.serverCodeMapper(2001));
        assertEquals("TOKEN NOT FOUND", ErrorCodes.serverCodeMapper(4001));
        assertEquals("NO Ad AVAILABLE", ErrorCodes.serverCodeMapper(4002));
        assertEquals("NO Ad READY", ErrorCodes.serverCodeMapper(4003));
        assertEquals("DB NOT AVAILABLE", ErrorCodes.serverCodeMapper(3001));
        assertEquals("BAD REQUEST", ErrorCodes.serverCodeMapper(3002));
        assertEquals("DEVICE Id NOT FOUND", ErrorCodes.serverCodeMapper(3003));
        assertEquals("NO NETWORK CONNECT", ErrorCodes.serverCodeMapper(ErrorCodes.CODE_NO_NETWORK_CONNECT));
        assertEquals("NO INTERNET ACCESS", ErrorCodes.serverCodeMapper(ErrorCodes.CODE_NO_INTERNET_ACCESS));
        // 4009 falls in a known thousands range yet has no message of its own, and 7001 falls in
        // none; both give UNKNOWN MESSAGE.
        assertEquals("UNKNOWN MESSAGE", ErrorCodes.serverCodeMapper(4009));
        assertEquals("UNKNOWN MESSAGE", ErrorCodes.serverCodeMapper(7001));
    }

    @Test
    public void typeIsTheThousandsDigit() {
        // 2999 is still a success and 0 has no type, because only the thousands digit counts, as
        // 2, 3, 4 or 5.
        assertEquals(ErrorCodes.RESPONSE_SUCCESS, ErrorCodes.serverResponseType(2999));
        assertEquals(ErrorCodes.RESPONSE_SYSTEM_ERROR, ErrorCodes.serverResponseType(3001));
        assertEquals(ErrorCodes.RESPONSE_USER_ERROR, ErrorCodes.serverResponseType(4003));
        assertEquals(ErrorCodes.RESPONSE_CLIENT_ERROR, ErrorCodes.serverResponseType(5002));
        assertEquals(ErrorCodes.RESPONSE_UNKNOWN, ErrorCodes.serverResponseType(0));
    }
}
