package com.cysania.imagesvideos.statussaveractivities;

/**
 * The main screen as SplashActivity opens it from Android 11 on.
 */
public class MainActivity11 extends MainActivity {
}
