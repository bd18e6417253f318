// Stand-in for Youth Banner 1.4 (com.youth.banner), not served for the support library: indicator gravity values.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
