package com.pritevik.storylocker.entity;

import java.util.ArrayList;

/** The wallpapers of the carousel, in showing order. */
public class WallpaperList extends ArrayList<Wallpaper> {
}
