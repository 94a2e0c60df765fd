package com.dallero.sdk.layout;

/**
 * نوع خطاهای رخ داده در بخشی از اجرا که مربوط
 * به رابط کاربری نمایش تبلیغ است.
 *
 */
public class LayoutException extends Exception {
    public LayoutException(String message) {
        super(message);
    }
}
