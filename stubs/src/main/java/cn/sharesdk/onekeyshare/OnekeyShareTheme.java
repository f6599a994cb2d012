// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk, not rebuilt): the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
