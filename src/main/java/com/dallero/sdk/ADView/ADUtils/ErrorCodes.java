/*
 * Decodes numeric server response codes into a category and a message. A code is category*1000 +
 * detail: the thousands part picks one of the RESPONSE_* groups, and the remainder picks the
 * message inside that group's private mapper. A category or detail that is not listed maps to
 * RESPONSE_UNKNOWN or UNKNOWN MESSAGE instead of failing.
 */
package com.dallero.sdk.ADView.ADUtils;

public class ErrorCodes {


    public static final int RESPONSE_CLIENT_ERROR = 5;
    public static final int RESPONSE_SUCCESS = 2;
    public static final int RESPONSE_SYSTEM_ERROR = 3;
    public static final int RESPONSE_UNKNOWN = -1;
    public static final int RESPONSE_USER_ERROR = 4;

    /**
     * User error codes are 4001, 4002 and 4003.
     */
    public static final int CODE_TOKEN_NOT_FOUND = RESPONSE_USER_ERROR * 1000 + 1;
    public static final int CODE_NO_AD_AVAILABLE = RESPONSE_USER_ERROR * 1000 + 2;
    public static final int CODE_NO_AD_READY = RESPONSE_USER_ERROR * 1000 + 3;


    /**
     * Client error codes are 5002 and 5003; 5001 below has no message case, so it maps to UNKNOWN
     * MESSAGE.
     */
    public static final int CODE_NO_NETWORK_CONNECT = RESPONSE_CLIENT_ERROR * 1000 + 2;
    public static final int CODE_NO_INTERNET_ACCESS = RESPONSE_CLIENT_ERROR * 1000 + 3;


    public static final int CODE_HAS_INTERNET_ACCESS = RESPONSE_CLIENT_ERROR * 1000 + 1;

    private static final String NO_NETWORK_CONNECT = "NO NETWORK CONNECT";
    private static final String NO_INTERNET_ACCESS = "NO INTERNET ACCESS";

    private static final String SUCCESS_MESSAGE = "SUCCESS";
    private static final String UNKNOWN_MESSAGE = "UNKNOWN MESSAGE";

    private static final String NO_AD_AVAILABLE = "NO Ad AVAILABLE";
    private static final String NO_AD_READY = "NO Ad READY";
    private static final String TOKEN_NOT_FOUND = "TOKEN NOT FOUND";

    private static final String DEVICE_ID_NOT_FOUND = "DEVICE Id NOT FOUND";
    private static final String DB_NOT_AVAILABLE = "DB NOT AVAILABLE";
    private static final String BAD_REQUEST = "BAD REQUEST";

    private static String clientError(int code) {

        int remain = code % 1000;

        switch (remain) {
            // Case labels are compile-time constants, so CODE_NO_INTERNET_ACCESS % 1000 is just 3
            // and CODE_NO_NETWORK_CONNECT % 1000 is 2.
            case CODE_NO_INTERNET_ACCESS % 1000:
                return NO_INTERNET_ACCESS;
            case CODE_NO_NETWORK_CONNECT % 1000:
                return NO_NETWORK_CONNECT;

            default:
                return UNKNOWN_MESSAGE;
        }
    }


    public static String serverCodeMapper(int code) {

        // Integer division takes the category: 4003 / 1000 is 4, so userError runs and 4003 % 1000
        // = 3 gives NO Ad READY. A negative code such as -4003 yields -4 and falls to the default.
        int type = code / 1000;
        switch (type) {
            case RESPONSE_SUCCESS:
                return successResponse(code);


            case RESPONSE_USER_ERROR:
                return userError(code);

            case RESPONSE_SYSTEM_ERROR:
                return systemError(code);

            case RESPONSE_CLIENT_ERROR:
                return clientError(code);

            default:
                return UNKNOWN_MESSAGE;


        }


    }


    /**
     * Returns only the category constant, so 3001 gives RESPONSE_SYSTEM_ERROR (3); codes under
     * 1000 give 0 and therefore RESPONSE_UNKNOWN.
     */
    public static int serverResponseType(int code) {

        int type = code / 1000;
        switch (type) {
            case RESPONSE_SUCCESS:
                return RESPONSE_SUCCESS;

            case RESPONSE_USER_ERROR:
                return RESPONSE_USER_ERROR;

            case RESPONSE_SYSTEM_ERROR:
                return RESPONSE_SYSTEM_ERROR;

            case RESPONSE_CLIENT_ERROR:
                return RESPONSE_CLIENT_ERROR;

            default:
                return RESPONSE_UNKNOWN;


        }
    }

    /**
     * Every 2xxx code gets the same message; the detail part is ignored.
     */
    private static String successResponse(int code) {

        return SUCCESS_MESSAGE;
    }

    private static String systemError(int code) {
        int remain = code % 1000;

        switch (remain) {
            // System error details are plain literals, giving 3001, 3002 and 3003.
            case 1:
                return DB_NOT_AVAILABLE;
            case 2:
                return BAD_REQUEST;
            case 3:
                return DEVICE_ID_NOT_FOUND;
            default:
                return UNKNOWN_MESSAGE;
        }

    }

    private static String userError(int code) {

        int remain = code % 1000;

        switch (remain) {
            case CODE_NO_AD_READY % 1000:
                return NO_AD_READY;
            case CODE_NO_AD_AVAILABLE % 1000:
                return NO_AD_AVAILABLE;
            case CODE_TOKEN_NOT_FOUND % 1000:
                return TOKEN_NOT_FOUND;

            default:
                return UNKNOWN_MESSAGE;
        }

    }

}
