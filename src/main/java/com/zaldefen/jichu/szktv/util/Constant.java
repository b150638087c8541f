package com.zaldefen.jichu.szktv.util;

//screen width and height
public class Constant {
/**
 * Static fields shared process-wide; each starts at zero or null until code elsewhere assigns it.
 */
public static int displayHeight,displayWidth;
public static String id;
}
