// Stand-in for the Umeng share SDK's shared music.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
}
