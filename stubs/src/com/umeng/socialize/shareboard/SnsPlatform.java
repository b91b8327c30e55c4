/* Stand-in for Umeng's share-board entry (see com.umeng.socialize.UMShareAPI). */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mKeyword;
}
