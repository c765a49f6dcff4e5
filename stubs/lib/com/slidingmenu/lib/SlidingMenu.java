package com.slidingmenu.lib;

/**
 * Stand-in for the third-party SlidingMenu library, which no registry serves under this package.
 * VideoPlayerActivity only declares a field of this type; its side list is a plain ListView.
 */
public class SlidingMenu {
}
